/*
 * Shows a paged, searchable RecyclerView of sales orders. Two lists are kept: aSearchList gathers
 * every order loaded, while aSalesOrderList is what the rows display. addMoreItem and clear update
 * both lists, and the search rebuilds the displayed list from aSearchList. The status from the
 * most recent page load sets the status label passed to the detail screen for every row. The
 * load-more spinner flag is only read when rows are bound.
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
import com.pelronix.tkenterprise.listener.RefreshListener
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.communicare.SalesOrder
import com.pelronix.tkenterprise.screens.communicare.dispatchmanagement.COMDispatchManagementSupplierDetail
import com.pelronix.tkenterprise.screens.communicare.dispatchmanagement.COMSupplierDispatchList
import java.util.Locale

/**
 * Sales orders of the supplier dispatch list (rows of activedeliveryarrival_list_item: order
 * number, customer, status, order date). A tap opens COMDispatchManagementSupplierDetail with the
 * order and the status of the list it was shown under ("1" Pending, "2" Dispatched, "3" Delivered).
 */
class COMActiveDispatchDeliverySupplierListAdapter(
    val mContext: FragmentActivity,
    var aSalesOrderList: ArrayList<SalesOrder>,
    val comSupplierDispatchList: COMSupplierDispatchList,
    val mObjectModule: Module,
    val mRefreshListener: RefreshListener?
) : RecyclerView.Adapter<COMActiveDispatchDeliverySupplierListAdapter.ViewHolder>(), Filterable {
    /** Every row loaded; aSalesOrderList holds the ones the search lets through. */
    var aSearchList = ArrayList<SalesOrder>()
    /**
     * Starts as "1", which the click handler turns into "Pending" until addMoreItem stores another
     * status.
     */
    var aStatus = "1"
    var isSpinnerVisible = false
    val mDBHelper = TKDbHelper(mContext)
    val mFragmentManager = TKFragmentManager(mContext)
    private val mFilter = object : Filter() {
        // Nothing is filtered off the UI thread; these results are empty and publishResults
        // ignores them.
        override fun performFiltering(constraint: CharSequence?): FilterResults = FilterResults()

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            val query = constraint?.toString()?.lowercase(Locale.getDefault()) ?: ""
            // A row is kept when its order number or business name contains the query, compared in
            // lower case in the default locale; an empty or null query keeps every row. Example:
            // query "ab" matches order number "SO-AB12".
            aSalesOrderList = ArrayList(aSearchList.filter {
                query.isEmpty() || (it.OrderNumber ?: "").lowercase(Locale.getDefault()).contains(query)
                        || (it.islBusinessName ?: "").lowercase(Locale.getDefault()).contains(query)
            })
            // Tells the screen whether at least one row matched.
            comSupplierDispatchList.searchResult(aSalesOrderList.size > 0)
            notifyDataSetChanged()
        }
    }

    init {
        // The initial rows are copied into a separate list, so the first search sees them.
        aSearchList.addAll(aSalesOrderList)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.activedeliveryarrival_list_item, parent, false))

    override fun getItemCount(): Int = aSalesOrderList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bindItems(aSalesOrderList[position], position)

    override fun getFilter(): Filter = mFilter

    /** Appends a page of orders loaded for aStatus. */
    fun addMoreItem(aList: ArrayList<SalesOrder>, aStatus: String) {
        // Overwrites the status for all rows, including those loaded earlier.
        this.aStatus = aStatus
        aSearchList.addAll(aList)
        aSalesOrderList.addAll(aList)
        notifyDataSetChanged()
    }

    fun clear() {
        aSearchList.clear()
        aSalesOrderList.clear()
        notifyDataSetChanged()
    }

    /** Stores the flag; the last row shows the spinner once rows are bound again. */
    fun setProgressBarVisibility(visibility: Boolean) {
        isSpinnerVisible = visibility
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val aOrderNumber: TextView = itemView.findViewById(R.id.goods_arrival_id)
        val aCustomer: TextView = itemView.findViewById(R.id.goods_po_id)
        val aStatusText: TextView = itemView.findViewById(R.id.goods_arrival_date)
        val aDate: TextView = itemView.findViewById(R.id.delivery_date)
        val aRootLayout: LinearLayout = itemView.findViewById(R.id.root_layout)
        val aLazyLoadProgressBar: ProgressBar = itemView.findViewById(R.id.loadMoreProgressBar)

        fun bindItems(aSalesOrder: SalesOrder, position: Int) {
            aOrderNumber.text = aSalesOrder.OrderNumber
            // Prefers a non-blank islBusinessName; otherwise the name is looked up by the Customer
            // id in the "Business" table, and the cell is left empty when both are missing.
            aCustomer.text = aSalesOrder.islBusinessName?.takeIf { it.isNotBlank() } ?: aSalesOrder.Customer?.let { mDBHelper.getBusinessName("Business", it) }
            // A non-blank Statusde is preferred over the raw Status.
            aStatusText.text = aSalesOrder.Statusde?.takeIf { it.isNotBlank() } ?: aSalesOrder.Status
            // Falls back to CreatedOn when OrderDate is blank; the value is read as "yyyy-MM-dd
            // HH:mm:ss" and shown as "dd/MM/yyyy".
            val aDateTime = aSalesOrder.OrderDate?.takeIf { it.isNotBlank() } ?: aSalesOrder.CreatedOn
            aDate.text = if (aDateTime.isNullOrBlank()) "" else TKHelper().convertDateTime(aDateTime, "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy")
            // Even positions are gray and odd positions white.
            aRootLayout.setBackgroundColor(ContextCompat.getColor(mContext, if (position % 2 == 0) R.color.bg_gray else R.color.white))
            // Only the last displayed row shows the spinner, for example position 19 of 20 rows,
            // and only while the flag is set.
            aLazyLoadProgressBar.visibility =
                if (isSpinnerVisible && position == aSalesOrderList.size - 1) View.VISIBLE else View.GONE
            aRootLayout.setOnClickListener {
                val args = Bundle()
                args.putSerializable("Sales_Order_Obj", aSalesOrder)
                args.putSerializable("pass_Module", mObjectModule)
                // The label comes from aStatus at tap time, not from the time the row was bound.
                args.putString("Status", when (aStatus) { "2" -> "Dispatched"; "3" -> "Delivered"; else -> "Pending" })
                mFragmentManager.updateContent(COMDispatchManagementSupplierDetail(), "COMDispatchManagementSupplierDetail", args)
            }
        }
    }
}
