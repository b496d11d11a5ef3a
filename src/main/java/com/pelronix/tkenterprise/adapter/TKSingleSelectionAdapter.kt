/*
 * Shows a list of ListValue rows as radio buttons that allow only one selection, and narrows the
 * rows by a text query. mPopupList holds every row; mFilterPopupList is the list currently shown,
 * which starts as the same instance and is replaced by filter results, update or filterList. A
 * click clears isCheck on every full-list row and then sets it on the clicked shown row. Filtered
 * rows are the same objects as in the full list, so the check is visible through both lists. The
 * getters then scan the shown list to read back the checked row's name, ID or status.
 */
package com.pelronix.tkenterprise.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ProgressBar
import android.widget.RadioButton
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.pojo.ListValue
import java.util.Locale

class TKSingleSelectionAdapter(val mContext: FragmentActivity, val mPopupList: ArrayList<ListValue>) :
    RecyclerView.Adapter<TKSingleSelectionAdapter.ViewHolder>(), Filterable {

    private var mFilterPopupListPallet: ArrayList<ListValue>? = null
    /**
     * Drives getItemCount and binding, and is the only list the getters scan, so a narrowed filter
     * hides checked rows from them.
     */
    private var mFilterPopupList = ArrayList<ListValue>()
    var isSpinnerVisible: Boolean = false

    init {
        // Assigns the same instance rather than a copy, so the two lists stay one object until a
        // filter or update replaces this one.
        mFilterPopupList = mPopupList
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val aSingleSelectionRD: RadioButton = itemView.findViewById(R.id.single_selection_RD)
        val aProgressBar: ProgressBar = itemView.findViewById(R.id.lazy_load_PB)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.infalte_single_choice_filter, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Label is textField and surName joined by a space, e.g. "Ana" and "Ray" give "Ana Ray".
        holder.aSingleSelectionRD.text =
            mFilterPopupList.get(position).textField + " " + mFilterPopupList.get(position).surName
        // Restores the stored state on every bind, so a reused view doesn't keep a stale tick.
        holder.aSingleSelectionRD.isChecked = mFilterPopupList.get(position).isCheck

        // Single choice: only the clicked row stays checked
        holder.aSingleSelectionRD.setOnClickListener {
            // position is the one captured when this row was bound.
            if (mFilterPopupList.size > 0) {
                // Clears the full list first, so a row checked earlier but now hidden by the
                // filter doesn't stay selected.
                for (row in mPopupList) row.isCheck = false
                for (i in 0..mFilterPopupList.size - 1) {
                    if (position == i) mFilterPopupList.get(i).isCheck = true else mFilterPopupList.get(
                        i
                    ).isCheck = false
                }
                // Re-binds every row so the previously ticked radio button visibly clears.
                update(mFilterPopupList)
            }

        }
    }

    override fun getItemCount(): Int {
        return mFilterPopupList.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each position gets its own view type, so RecyclerView never recycles a holder from one
     * position into another.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Swaps in the given list as the shown list and redraws. Any exception is printed, not thrown.
     */
    fun update(aList: ArrayList<ListValue>) {
        try {
            mFilterPopupList = aList
            notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charSequenceString = charSequence.toString()
                // An empty query returns the full list instance itself, not a copy.
                val aFilteredList = if (charSequenceString.isEmpty()) mPopupList else {

                    val filteredList: ArrayList<ListValue> = ArrayList<ListValue>()
                    for (row in mPopupList) {

                        // Case-insensitive substring match in the default locale on textField or
                        // surName, e.g. query "RA" matches surName "Ray". A null textField throws
                        // here.
                        if (row.textField!!.toLowerCase(Locale.getDefault())
                                .contains(
                                    charSequenceString.toLowerCase(
                                        Locale.getDefault()
                                    )
                                ) || row.surName.toLowerCase(Locale.getDefault()).contains(
                                charSequenceString.toLowerCase(
                                    Locale.getDefault()
                                )
                            )
                        ) {
                            filteredList.add(row)
                        }

                    }
                    filteredList
                }
                val filterResults: FilterResults = FilterResults()
                filterResults.values = aFilteredList
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // Runs on the main thread after filtering and makes the result the shown list.
                mFilterPopupList = filterResults.values as java.util.ArrayList<ListValue>
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Returns fresh ListValue objects carrying only textField, one for each checked row in the
     * shown list, or an empty list when nothing is checked.
     */
    fun getData(): ArrayList<ListValue> {
        val anArrayList: ArrayList<ListValue> = ArrayList<ListValue>()
        if (mFilterPopupList.size > 0) {
            for (i in 0..mFilterPopupList.size - 1) {
                val aListValueResponse: ListValue = mFilterPopupList.get(i)
                val aListValue = ListValue()

                if (aListValueResponse.isCheck) {
                    aListValue.textField = aListValueResponse.textField
                    anArrayList.add(aListValue)
                }
            }
            return anArrayList
        } else return anArrayList
    }

    /**
     * Returns "textField surName" of the last checked shown row, or "" when none is checked. If an
     * exception occurs, it is printed and the value built so far is returned.
     */
    fun getDataName(): String {
        var aReturnName: String = ""
        try {
            if (mFilterPopupList.size > 0) {
                for (i in 0..mFilterPopupList.size - 1) {
                    val aListValue: ListValue = mFilterPopupList.get(i)
                    if (aListValue.isCheck) {
                        aReturnName = aListValue.textField!! + " " + aListValue.surName
                    }
                }
                return aReturnName
            } else return aReturnName
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return aReturnName
    }

    /**
     * Ignores isCheck and returns the name of the last row in the shown list, e.g. rows A, B give
     * "B …".
     */
    fun getDataNameForAdd(): String {
        var aReturnName: String = ""
        try {
            if (mFilterPopupList.size > 0) {
                for (i in 0..mFilterPopupList.size - 1) {
                    val aListValue: ListValue = mFilterPopupList.get(i)
                    aReturnName = aListValue.textField!! + " " + aListValue.surName
                }
                return aReturnName
            } else return aReturnName
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return aReturnName
    }

    /**
     * Returns aStatus of the last checked shown row, or "". With no try block, a null aStatus on
     * that row throws to the caller.
     */
    fun getStatus(): String {
        var aReturnName: String = ""
        if (!mFilterPopupList.isNullOrEmpty()) {
            for (i in 0..mFilterPopupList.size - 1) {
                val aListValue: ListValue = mFilterPopupList.get(i)
                ListValue()
                if (aListValue.isCheck) {
                    aReturnName = aListValue.aStatus!!
                }
            }
            return aReturnName
        } else return aReturnName
    }

    /**
     * Same scan as getDataName but returns listValueID. A null ID on a checked row is caught, and
     * "" or the earlier value is returned.
     */
    fun getDataID(): String {
        var aReturnName: String = ""
        try {
            if (mFilterPopupList.size > 0) {
                for (i in 0..mFilterPopupList.size - 1) {
                    val aListValue: ListValue = mFilterPopupList.get(i)
                    if (aListValue.isCheck) {
                        aReturnName = aListValue.listValueID!!
                    }
                }
                return aReturnName
            } else return aReturnName
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return aReturnName
    }

    /**
     * Like getDataNameForAdd, ignores selection and returns the last shown row's listValueID.
     */
    fun getDataIDFromAdd(): String {
        var aReturnName: String = ""
        try {

            if (mFilterPopupList.size > 0) {
                for (i in 0..mFilterPopupList.size - 1) {
                    val aListValue: ListValue = mFilterPopupList.get(i)
                    aReturnName = aListValue.listValueID!!
                }
                return aReturnName
            } else return aReturnName
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return aReturnName
    }

    /**
     * Only records the flag; onBindViewHolder doesn't read it.
     */
    fun setProgressBarVisibility(visibility: Boolean) {
        isSpinnerVisible = visibility
    }

    /**
     * Same effect as update: the given list becomes the shown list and all rows redraw.
     */
    fun filterList(filteredNames: ArrayList<ListValue>) {
        try {
            this.mFilterPopupList = filteredNames
            notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Stores the list in mFilterPopupListPallet and redraws. The shown list and the getters are
     * unaffected.
     */
    fun filterListPallet(filteredNames: ArrayList<ListValue>) {
        try {
            this.mFilterPopupListPallet = filteredNames
            notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Like getDataName but returns textField alone, without surName.
     */
    fun getOffice365DataName(): String {
        var aReturnName: String = ""
        try {
            if (mFilterPopupList.size > 0) {
                for (i in 0..mFilterPopupList.size - 1) {
                    val aListValue: ListValue = mFilterPopupList.get(i)
                    if (aListValue.isCheck) {
                        aReturnName = aListValue.textField!!
                    }
                }
                return aReturnName
            } else return aReturnName
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return aReturnName
    }

    /**
     * Same logic as getDataID: listValueID of the last checked shown row, or "".
     */
    fun getOffice365ID(): String {
        var aReturnName: String = ""
        try {
            if (mFilterPopupList.size > 0) {
                for (i in 0..mFilterPopupList.size - 1) {
                    val aListValue: ListValue = mFilterPopupList.get(i)
                    if (aListValue.isCheck) {
                        aReturnName = aListValue.listValueID!!
                    }
                }
                return aReturnName
            } else return aReturnName
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return aReturnName
    }
}
