/*
 * Single-choice autocomplete adapter that keeps a full copy of the items and shows a filtered
 * subset. The Filter scans the full copy on each query and caps the matches at aLimit;
 * publishResults then clears the adapter's own list and refills it. The search mode and the limit
 * come from the first FiledLookUp entry. Rows show "textField surName" trimmed, and
 * convertResultToString supplies the untrimmed text for a selected item.
 */
package com.pelronix.tkenterprise.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Filterable
import androidx.appcompat.widget.AppCompatTextView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.pojo.FiledLookUp
import com.pelronix.tkenterprise.pojo.ListValue

class TKAutoCompleteSingleAdapter(aContext: Context, aAutoCompleteListItem: ArrayList<ListValue>, aFieldLookupList: ArrayList<FiledLookUp>) :
    ArrayAdapter<ListValue>(aContext, 0, aAutoCompleteListItem), Filterable {
    /**
     * A separate copy is needed because the ArrayAdapter constructor keeps the passed list as its
     * backing list, and publishResults calls clear on it; filtering always reads this copy.
     */
    var aListItemFull = ArrayList<ListValue>(aAutoCompleteListItem)
    /** The items shown now (after filtering), in list order. */
    val itemList: List<ListValue> get() = (0 until count).map { getItem(it)!! }
    val mContext: Context
    val mFieldLookupList: ArrayList<FiledLookUp>
    /**
     * "1" means prefix match on textField; any other value means substring match on textField or
     * surName.
     */
    var aSearchType = ""
    /**
     * If the lookup list is empty this stays 0, so a non-null query adds no suggestions at all,
     * because suggestions.size < 0 is never true.
     */
    var aLimit = 0

    init {
        mContext = aContext
        mFieldLookupList = aFieldLookupList

        if(aFieldLookupList.size > 0){
            // A null isStartsWith falls back to prefix mode.
            aSearchType = aFieldLookupList[0].isStartsWith ?: "1"
            // A null value falls back to 100, and a stored "0" is also turned into 100 below; "5"
            // gives at most five suggestions. A non-numeric string throws from the constructor.
            aLimit = (aFieldLookupList[0].noofSuggestionLength ?: "100").toInt()

            if(aLimit == 0) aLimit = 100
        }
    }

    fun updateList(aAutoCompleteListItem: ArrayList<ListValue>){
        // Only the source copy is replaced; the items on screen stay as they are until the filter
        // runs again.
        aListItemFull = ArrayList<ListValue>(aAutoCompleteListItem)
        notifyDataSetChanged()
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val results = FilterResults()
                val suggestions: ArrayList<ListValue> = kotlin.collections.ArrayList<ListValue>()

                // A null constraint returns every item with no limit applied.
                if (constraint == null) {
                    suggestions.addAll(aListItemFull)
                } else {
                    val filterPattern = constraint.toString().toLowerCase().trim()

                    for (item in aListItemFull) {
                        if(aSearchType == "1"){
                            // textField must be non-null, and in substring mode surName must be
                            // too, or !! throws during filtering.
                            if (item.textField!!.toLowerCase().startsWith(filterPattern, true)) {
                                // The loop keeps scanning after the cap but adds nothing more;
                                // with a limit of 2 and three matches, the first two in list order
                                // are kept.
                                if (suggestions.size < aLimit) suggestions.add(item)
                            }
                        }else{
                            // Substring mode also matches inside the surname, so "ann" matches
                            // both a text field "Joanne" and a surname "Hanna".
                            if (item.textField!!.toLowerCase().contains(filterPattern, true) ||
                                item.surName!!.toLowerCase().contains(filterPattern, true)) {
                                if (suggestions.size < aLimit) suggestions.add(item)
                            }
                        }
                    }

                }

                results.values = suggestions
                results.count = suggestions.size
                return results
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // Clearing happens before the count check, so a query with no matches leaves the
                // adapter empty.
                clear()

                if (results != null && results.count > 0) {
                    addAll(results.values as ArrayList<ListValue>)
                    notifyDataSetChanged()
                } else {
                    notifyDataSetInvalidated()
                }
            }

            override fun convertResultToString(resultValue: Any?): CharSequence {
                val item = resultValue as ListValue

                // This text goes into the input field on selection. It is not trimmed, so an empty
                // surName leaves a trailing space, as in "Ann ".
                val textSelection: CharSequence = item.textField + " " + item.surName

                return textSelection
            }
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses the recycled row view when the list supplies one and inflates a new row only
        // otherwise.
        val aCV = convertView ?: LayoutInflater.from(mContext)
            .inflate(R.layout.infalte_auto_single_choice_filter, parent, false)

        val aAutoComplete_TV = aCV.findViewById<AppCompatTextView>(R.id.auto_single_selection_TV)

        val currentItem = getItem(position)
        if (currentItem != null) {
            val aString: String = currentItem.textField + " " + currentItem.surName
            // Trimmed, so an empty surName shows no trailing space in the row.
            aAutoComplete_TV.text = aString.trim()
        }

        return aCV
    }
}
