/*
 * Shows ListValue items as a list of checkboxes that can be narrowed by a text query. mPopupList
 * holds the full set, and mFilterPopupList is the list actually displayed; it is replaced by
 * filter results, update or filterList. The check state lives on the ListValue objects themselves.
 * Because filter results hold the same objects, checks made in a filtered view persist in the full
 * list. getData and getDataName read only the displayed list, so checked items hidden by the
 * current filter are left out.
 */
package com.pelronix.tkenterprise.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Filter
import android.widget.Filterable
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.pojo.ListValue
import java.util.Locale

class TKMultiSelectionAdapter(
    val mContext: FragmentActivity,
    val mPopupList: ArrayList<ListValue>
) : RecyclerView.Adapter<TKMultiSelectionAdapter.ViewHolder>(), Filterable {

    //Currently displayed list
    private var mFilterPopupList = mPopupList

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The `!!` makes binding fail at once if the layout has no multi_selection_CH view.
         */
        val aMultiSelectionCH = itemView.findViewById<CheckBox>(R.id.multi_selection_CH)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val mView = LayoutInflater.from(parent.context)
            .inflate(R.layout.infalte_multi_choice_filter, parent, false)
        return ViewHolder(mView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        //Set Data
        holder.aMultiSelectionCH.text =
            mFilterPopupList[position].getTextField() + " " + mFilterPopupList[position].getSurName()
        holder.aMultiSelectionCH.isChecked = mFilterPopupList[position].isCheck()

        // The listener captures the position from bind time and flips that item's check state,
        // then redraws every row through setSelectedItem.
        holder.aMultiSelectionCH.setOnClickListener {
            if (mFilterPopupList[position].isCheck()) {
                setSelectedItem(position, false)
            } else {
                setSelectedItem(position, true)
            }
        }
    }

    override fun getItemCount(): Int {
        return mFilterPopupList.size
    }

    //Set Selected Items
    private fun setSelectedItem(aPos: Int, aBool: Boolean?) {
        // The loop changes only the item whose index equals aPos; an empty list is left untouched.
        // Passing the same list to update then redraws all rows.
        if (mFilterPopupList.size > 0) {
            mFilterPopupList.forEachIndexed { position, _ ->
                if (aPos == position) {
                    mFilterPopupList[position].setCheck(aBool!!)
                }
            }
            update(mFilterPopupList)
        }
    }

    fun update(aList: ArrayList<ListValue>) {
        // Replaces only the displayed list; mPopupList, which the filter searches, is left as it
        // was.
        mFilterPopupList = aList
        notifyDataSetChanged()
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {

                // An empty query restores the full mPopupList. Otherwise the match is a
                // case-insensitive substring test on getTextField only, never on the surname, so
                // "an" matches "Andrew" and "Joan".
                val charString = charSequence.toString()
                val aFilteredList = if (charString.isEmpty()) {
                    mPopupList
                } else {
                    val filteredList = java.util.ArrayList<ListValue>()
                    for (list in mPopupList) {
                        if (list.getTextField()!!.lowercase(Locale.getDefault())
                                .contains(charString.lowercase(Locale.getDefault()))
                        ) {
                            filteredList.add(list)
                        }
                    }
                    filteredList

                }
                val filterResults = FilterResults()
                filterResults.values = aFilteredList
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                try {
                    // If the results cannot be cast, the exception is printed and the displayed
                    // list stays as it was.
                    mFilterPopupList = filterResults.values as java.util.ArrayList<ListValue>
                    notifyDataSetChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Returns a new ListValue for each checked, displayed item with only its list value ID copied,
     * so callers get IDs rather than the adapter's own objects.
     */
    fun getData(): ArrayList<ListValue> {
        val aListValue = ArrayList<ListValue>()
        if (mFilterPopupList.isNotEmpty()) {
            for (list in mFilterPopupList) {
                if (list.isCheck()) {
                    val mListValueModel = ListValue()
                    mListValueModel.setListValueID(list.getListValueID())
                    aListValue.add(mListValueModel)
                }
            }
        }
        return aListValue
    }

    /**
     * A comma follows every checked name, including the last, so two checked items give "A B,C
     * D,". An empty list or no checked items gives "".
     */
    fun getDataName(): String {
        try {
            var sb: StringBuilder? = null
            if (mFilterPopupList.isNotEmpty()) {
                sb = StringBuilder()
                for (list in mFilterPopupList) {
                    if (list.isCheck()) {
                        sb.append(list.getTextField() + " " + list.getSurName())
                        sb.append(",")
                    }
                }
            }
            return sb?.toString() ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    fun filterList(filteredNames: ArrayList<ListValue>) {
        try {
            // Same effect as update: the given list becomes the displayed list and all rows are
            // redrawn.
            mFilterPopupList = filteredNames
            notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
