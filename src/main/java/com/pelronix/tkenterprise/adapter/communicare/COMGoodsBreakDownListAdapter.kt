/*
 * Shows a searchable RecyclerView of goods-arrival headers that all carry the same view-status
 * label. aSearchList holds the full page, while aGoodsArrivalHeaderList is what the rows display.
 * update replaces both lists, and the search rebuilds the displayed list from aSearchList. A tap
 * passes the header, the module and an edit flag to the details screen. The list screen is
 * registered as that screen's refresh listener.
 */
package com.pelronix.tkenterprise.adapter.communicare

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalHeader
import com.pelronix.tkenterprise.screens.communicare.COMGoodsBreakDownDetails
import com.pelronix.tkenterprise.screens.communicare.COMGoodsBreakDownList
import java.util.Locale

/**
 * Goods-arrival headers awaiting or done with breakdown (rows of goodsarrival_stock_list_item).
 * The status column shows the list's view status (GB Pending / GB Partially Completed / GB
 * completed). A tap opens COMGoodsBreakDownDetails in edit mode; its save reloads this list.
 */
class COMGoodsBreakDownListAdapter(
    val mContext: FragmentActivity,
    var aGoodsArrivalHeaderList: ArrayList<GoodsArrivalHeader>,
    val comGoodsBreakDownList: COMGoodsBreakDownList,
    val mObjectModule: Module,
    val aViewStatus: String
) : RecyclerView.Adapter<COMGoodsBreakDownListAdapter.ViewHolder>(), Filterable {
    /** Every row loaded; aGoodsArrivalHeaderList holds the ones the search lets through. */
    val aSearchList = ArrayList<GoodsArrivalHeader>(aGoodsArrivalHeaderList)
    /**
     * Read only when rows are bound, so setting it alone does not redraw the spinner.
     */
    var isSpinnerVisible = false
    val mDBHelper = TKDbHelper(mContext)
    val mFragmentManager = TKFragmentManager(mContext)
    private val mFilter = object : Filter() {
        // Nothing is filtered off the UI thread; these results are empty and publishResults
        // ignores them.
        override fun performFiltering(constraint: CharSequence?): FilterResults = FilterResults()

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            val query = constraint?.toString()?.lowercase(Locale.getDefault()) ?: ""
            aGoodsArrivalHeaderList = ArrayList(aSearchList.filter {
                // A header is kept when its GA, GB or PO number contains the query, compared in
                // lower case in the default locale; a null number counts as empty, and an empty
                // query keeps every row.
                query.isEmpty() || listOf(it.GANumber, it.GBNumber, it.PO_Number).any { v -> (v ?: "").lowercase(Locale.getDefault()).contains(query) }
            })
            // Tells the screen whether at least one header matched.
            comGoodsBreakDownList.searchResult(aGoodsArrivalHeaderList.size > 0)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.goodsarrival_stock_list_item, parent, false))

    override fun getItemCount(): Int = aGoodsArrivalHeaderList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bindItems(aGoodsArrivalHeaderList[position], position)

    override fun getFilter(): Filter = mFilter

    /** Shows a new page list: every row of it. */
    fun update(aList: ArrayList<GoodsArrivalHeader>) {
        // aSearchList is a val, so it is refilled in place; the displayed list becomes a separate
        // copy, so a later search cannot shrink the stored page.
        aSearchList.clear()
        aSearchList.addAll(aList)
        aGoodsArrivalHeaderList = ArrayList(aList)
        notifyDataSetChanged()
    }

    /** Stores the flag; the last row shows the spinner once rows are bound again. */
    fun setProgressBarVisibility(visibility: Boolean) {
        isSpinnerVisible = visibility
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val aCustomerName: TextView = view.findViewById(R.id.Customer_name)
        val aNumber: TextView = view.findViewById(R.id.ga_number)
        val aPONumber: TextView = view.findViewById(R.id.goods_po_id)
        val aNoPallet: TextView = view.findViewById(R.id.no_pallet)
        val aNoBoxes: TextView = view.findViewById(R.id.no_boxes)
        val aStatus: TextView = view.findViewById(R.id.goods_po_status)
        val aDate: TextView = view.findViewById(R.id.goods_arrival_date)
        val aRootLayout: LinearLayout = view.findViewById(R.id.root_layout)
        val aLazyLoadProgressBar: ProgressBar = view.findViewById(R.id.lazy_load_progress_bar)

        fun bindItems(aHeader: GoodsArrivalHeader, position: Int) {
            // Shows the breakdown number once one exists, otherwise the arrival number.
            aNumber.text = if (aHeader.GBNumber.isNullOrBlank()) aHeader.GANumber else aHeader.GBNumber
            aPONumber.text = aHeader.PO_Number
            // Every row shows the same status label, given to the adapter at construction.
            aStatus.text = aViewStatus
            // Pallet and box counts belong to the shared row layout but are hidden in this list.
            aNoPallet.visibility = View.GONE
            aNoBoxes.visibility = View.GONE
            // The supplier id is turned into a business name from the "Business" table; with no
            // supplier the cell is left empty.
            aCustomerName.text = aHeader.Supplier?.let { mDBHelper.getBusinessName("Business", it) }
            // CreatedOn is non-null once the blank check fails; the value is read as "yyyy-MM-dd
            // HH:mm:ss" and shown as "dd/MM/yyyy".
            aDate.text = if (aHeader.CreatedOn.isNullOrBlank()) "" else TKHelper().convertDateTime(aHeader.CreatedOn!!, "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy")
            // Even positions are gray and odd positions white.
            aRootLayout.setBackgroundColor(ContextCompat.getColor(mContext, if (position % 2 == 0) R.color.bg_gray else R.color.white))
            aLazyLoadProgressBar.visibility =
                if (isSpinnerVisible && position == aGoodsArrivalHeaderList.size - 1) View.VISIBLE else View.GONE
            aRootLayout.setOnClickListener {
                val bundle = Bundle()
                bundle.putSerializable("GoodsBreakDown", aHeader)
                bundle.putSerializable("pass_Module", mObjectModule)
                // The details screen receives the string "edit" under the key "edit".
                bundle.putSerializable("edit", "edit")
                val aDetails = COMGoodsBreakDownDetails()
                // Registered before the screen is shown, with the list screen as the listener.
                aDetails.setaRefreshListener(comGoodsBreakDownList, mObjectModule)
                mFragmentManager.updateContent(aDetails, "COMGoodsBreakDownDetails", bundle)
            }
        }
    }
}
