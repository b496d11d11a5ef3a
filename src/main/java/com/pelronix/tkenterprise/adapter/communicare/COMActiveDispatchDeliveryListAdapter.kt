/*
 * Shows delivery request headers as RecyclerView rows, each with its request number, a business
 * name looked up in the local database, status text and creation date, and opens a dispatch detail
 * screen when a row is tapped. Two lists are kept: aSearchList holds the full set given by the
 * constructor or update, and aDeliveryReuestHeaderList holds the rows actually shown. Filtering
 * rebuilds the shown list from the full one and tells the owning screen, through searchResult,
 * whether any rows are left. setProgressBarVisibility sets a flag that decides whether the last
 * row shows a loading spinner.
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
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.RefreshListener
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.communicare.DeliveryRequestHeader
import com.pelronix.tkenterprise.screens.communicare.COMActiveDispatchDeliveryList
import com.pelronix.tkenterprise.screens.communicare.COMDispatchManagementDetail
import java.util.Locale

/**
 * mObjectModule is passed into every detail screen opened from a row, under the key pass_Module.
 */
class COMActiveDispatchDeliveryListAdapter(
    val mContext: FragmentActivity,
    var aDeliveryReuestHeaderList: ArrayList<DeliveryRequestHeader>,
    val comActiveGoodsArrivalList: COMActiveDispatchDeliveryList,
    val mObjectModule: Module,
    val mRefreshListener: RefreshListener?
) : RecyclerView.Adapter<COMActiveDispatchDeliveryListAdapter.ViewHolder>(), Filterable {
    /**
     * Created on the first getFilter call and reused after that.
     */
    var aGoodsFilter: GoodsFilter? = null
    /**
     * Holds the full, unfiltered set of headers that every search starts from.
     */
    var aSearchList = ArrayList<DeliveryRequestHeader>()
    lateinit var mDBHelper: TKDbHelper
    lateinit var mFragmentManager: TKFragmentManager
    /**
     * Read on each bind, so a change only shows on rows bound after it.
     */
    var isSpinnerVisible = false

    init {
        // Both fields now point to the same list object, so they stay identical until a filter run
        // replaces the shown list.
        aSearchList = aDeliveryReuestHeaderList
        mDBHelper = TKDbHelper(mContext)
        mFragmentManager = TKFragmentManager(mContext)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.activedeliveryarrival_list_item,
                parent,
                false
            )
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        // Counts the shown list, so after a search this is the number of matches, not the full
        // total.
        return aDeliveryReuestHeaderList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val aDeliveryRequestHeader = aDeliveryReuestHeaderList[position]
        holder.bindItems(aDeliveryRequestHeader, position)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val aGoodArrivalId: TextView

        val aGoodPOlId: TextView
        val goods_arrival_date: TextView
        val delivery_date: TextView
        val aRootLayout: LinearLayout
        val aLazyLoadProgressBar: ProgressBar

        init {
            aGoodArrivalId = itemView.findViewById<View>(R.id.goods_arrival_id) as TextView
            aGoodPOlId = itemView.findViewById<View>(R.id.goods_po_id) as TextView
            goods_arrival_date = itemView.findViewById<View>(R.id.goods_arrival_date) as TextView
            delivery_date = itemView.findViewById<View>(R.id.delivery_date) as TextView
            aRootLayout = itemView.findViewById<View>(R.id.root_layout) as LinearLayout
            aLazyLoadProgressBar = itemView.findViewById<View>(R.id.loadMoreProgressBar) as ProgressBar
        }

        fun bindItems(aDeliveryRequestHeaderHeader: DeliveryRequestHeader, position: Int) {
            aGoodArrivalId.text = aDeliveryRequestHeaderHeader.DRNumber
            aDeliveryRequestHeaderHeader.BusinessID?.let { mDBHelper.getBusinessName("Business", it) }
            // A null BusinessID skips the database lookup and sets the text to null.
            aGoodPOlId.text = aDeliveryRequestHeaderHeader.BusinessID?.let { mDBHelper.getBusinessName("Business", it) }
            goods_arrival_date.text = aDeliveryRequestHeaderHeader.Statusde
            // Rows alternate in colour by position: 0 is gray, 1 is white, 2 is gray, and so on.
            if (position % 2 == 0) {
                aRootLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_gray))
            } else {
                aRootLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
            }
            val tkHelper = TKHelper()
            // CreatedOn is asserted non-null, so a header without it throws here. The value is
            // turned from yyyy-MM-dd HH:mm:ss into dd/MM/yyyy.
            delivery_date.text = tkHelper.convertDateTime(
                aDeliveryRequestHeaderHeader.CreatedOn!!,
                "yyyy-MM-dd HH:mm:ss",
                "dd/MM/yyyy"
            )
            // Row views are recycled, so every branch sets the visibility explicitly. With 10 rows
            // and the flag on, only position 9 shows the spinner.
            if (isSpinnerVisible) {
                if (position == aDeliveryReuestHeaderList.size - 1) {
                    aLazyLoadProgressBar.visibility = View.VISIBLE
                } else {
                    aLazyLoadProgressBar.visibility = View.GONE
                }
            } else {
                aLazyLoadProgressBar.visibility = View.GONE
            }
            aRootLayout.setOnClickListener { view ->
                val aGoodAreaFragment: Fragment = COMDispatchManagementDetail()
                val args = Bundle()
                args.putSerializable("DeilveryRequestHeader", aDeliveryRequestHeaderHeader)
                args.putSerializable("pass_Module", mObjectModule)
                // Status "1", "2" and "3" map to Pending, Dispatched and Delivered. Any other
                // value, including null, adds no Status key.
                if (aDeliveryRequestHeaderHeader.Status.equals("1")) {
                    args.putString("Status","Pending")
                    args.putSerializable("DeilveryRequestHeader", aDeliveryRequestHeaderHeader)
                }else if (aDeliveryRequestHeaderHeader.Status.equals("2")) {
                    args.putString("Status","Dispatched")
                   // A null DRHeaderID is looked up as "". Only the first result is passed on, and
                   // if there are no results, no DispatchRequestHeader key is added.
                   val aDeliveryHeader= mDBHelper.getDispatchHeaderList(null, aDeliveryRequestHeaderHeader.DRHeaderID ?: "", 2)
                    if(aDeliveryHeader.size>0) {
                        args.putSerializable("DispatchRequestHeader", aDeliveryHeader[0])
                    }
                }else if (aDeliveryRequestHeaderHeader.Status.equals("3")) {
                    args.putString("Status","Delivered")
                    val aDeliveryHeader= mDBHelper.getDispatchHeaderList(null, aDeliveryRequestHeaderHeader.DRHeaderID ?: "", 2)
                    if(aDeliveryHeader.size>0) {
                        args.putSerializable("DispatchRequestHeader", aDeliveryHeader[0])
                    }
                }

                // The detail fragment is shown under the tag COMDispatchManagementDetail with the
                // arguments gathered above.
                mFragmentManager.updateContent(aGoodAreaFragment, "COMDispatchManagementDetail", args)
            }
        }
    }

    override fun getFilter(): Filter {
        if (aGoodsFilter == null) aGoodsFilter = GoodsFilter()
        return aGoodsFilter as GoodsFilter
    }

    inner class GoodsFilter : Filter() {
        /**
         * Returns empty results, so the matching itself happens in publishResults through
         * aFilterResult, which Android runs on the main thread.
         */
        override fun performFiltering(constraint: CharSequence): FilterResults {
            return FilterResults()
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            aFilterResult(constraint)
        }
    }

    private fun aFilterResult(constraint: CharSequence?) {
        // A fresh list is made here, so from now on the shown list and aSearchList are separate
        // objects.
        aDeliveryReuestHeaderList = ArrayList()
        if (constraint != null && constraint.length > 0) {
            // The match ignores case and looks at DRHeaderID or DRNumber. For example, "dr1"
            // matches a DRNumber of "DR105". Either field being null throws here.
            val pList: List<DeliveryRequestHeader> = aSearchList.filter { deliveryRequestTempObject -> (deliveryRequestTempObject.DRHeaderID!!.lowercase(Locale.getDefault())
                .contains(constraint.toString().lowercase(Locale.getDefault()))||deliveryRequestTempObject.DRNumber!!.lowercase(Locale.getDefault())
                .contains(constraint.toString().lowercase(Locale.getDefault())))
            }
            aDeliveryReuestHeaderList.addAll(pList)
            if (aDeliveryReuestHeaderList.size > 0) {
                // Tells the screen whether the search found anything, so it can show the list or
                // an empty state.
                comActiveGoodsArrivalList.searchResult(true)
            } else {
                comActiveGoodsArrivalList.searchResult(false)
            }
            notifyDataSetChanged()
        } else {
            // A null or empty query brings back every header from aSearchList.
            aDeliveryReuestHeaderList.addAll(aSearchList)
            if (aDeliveryReuestHeaderList.size > 0) {
                comActiveGoodsArrivalList.searchResult(true)
            } else {
                comActiveGoodsArrivalList.searchResult(false)
            }
            notifyDataSetChanged()
        }
    }

    fun update(aDeliveryRequest: ArrayList<DeliveryRequestHeader>) {
        aSearchList.clear()
        aSearchList.addAll(aDeliveryRequest)
        // The shown list and aSearchList become the same object again, just as after construction.
        aDeliveryReuestHeaderList = aSearchList
        // This refills aSearchList and shows it again in full, so any earlier filter is dropped
        // until the filter runs again.
        notifyDataSetChanged()
    }

    /**
     * Does not call notifyDataSetChanged, so the spinner only appears or disappears when rows are
     * bound again.
     */
    fun setProgressBarVisibility(visibility: Boolean) {
        isSpinnerVisible = visibility
    }
}
