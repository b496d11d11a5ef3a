/*
 * Shows supplier delivery dispatch headers as RecyclerView rows and narrows them by a DP number
 * search. Two lists work together: aSearchList holds every loaded header, while mDeliveryList is
 * what the rows read and count, and the filter rebuilds it from aSearchList. The owning
 * COMSupplierDeliveryList screen supplies data through update, is told after each search whether
 * any rows remain, and is handed to the detail fragment opened from a row tap. A flag set through
 * setProgressBarVisibility decides whether the last row shows the loading spinner.
 */
package com.pelronix.tkenterprise.adapter.communicare.deliverymanagement

import android.annotation.SuppressLint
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
import com.pelronix.tkenterprise.pojo.communicare.DispatchHeader
import com.pelronix.tkenterprise.screens.communicare.deliverymanagement.COMSupplierDeliveryDetail
import com.pelronix.tkenterprise.screens.communicare.deliverymanagement.COMSupplierDeliveryList

class COMsupplierDeliveryListAdapter(
    val mContext: FragmentActivity,
    var mDeliveryList: ArrayList<DispatchHeader>,
    val comCustomerDeliveryList: COMSupplierDeliveryList,
    val mObjectModule : Module?

) : RecyclerView.Adapter<COMsupplierDeliveryListAdapter.ViewHolder>(), Filterable {

    lateinit var mDBHelper: TKDbHelper
    lateinit var mFragmentManager: TKFragmentManager
    /**
     * Holds the full unfiltered list that searches read from; the filter never changes it.
     */
    var aSearchList = ArrayList<DispatchHeader>()
    var isSpinnerVisible: Boolean = false

    init {
        // Points at the same object as mDeliveryList, which is the list the caller passed in, so
        // until a search runs, the clear and addAll in update act on that caller list.
        aSearchList = mDeliveryList
        mDBHelper = com.pelronix.tkenterprise.helper.TKDbHelper(mContext)
        mFragmentManager = TKFragmentManager(mContext)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.activedeliveryarrival_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Counts only the rows that passed the current search, not the full loaded list.
        return mDeliveryList.size


    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(mDeliveryList[position], position)
    }


    /**
     * Created on the first getFilter call and then reused.
     */
    var aGoodsFilter: GoodsFilter? = null


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val aGoodArrivalId: TextView = itemView.findViewById(R.id.goods_arrival_id)
        val aGoodPOlId: TextView = itemView.findViewById(R.id.goods_po_id)
        val aDPNumber: TextView = itemView.findViewById(R.id.dpnumner_id)
        val goods_arrival_date: TextView = itemView.findViewById(R.id.goods_arrival_date)
        val delivery_date: TextView = itemView.findViewById(R.id.delivery_date)
        val aRootLayout: LinearLayout = itemView.findViewById(R.id.root_layout)
        val aLazyLoadProgressBar: ProgressBar = itemView.findViewById(R.id.lazy_load_progress_bar)


        @SuppressLint("SetTextI18n")
        fun bindItems(aDispatchHeader: DispatchHeader, position: Int) {
            aGoodArrivalId.text = aDispatchHeader.getOrderNumber()
            aDispatchHeader.getBusinessID()?.let { mDBHelper.getBusinessName("Business",it) }
            // The business ID is looked up through TKDbHelper's getBusinessName under the
            // "Business" key; a null ID leaves the field empty.
            aGoodPOlId.text = aDispatchHeader.getBusinessID()?.let { mDBHelper.getBusinessName("Business",it) }
            aDPNumber.text = aDispatchHeader.getDPNumber() ?: ""
            goods_arrival_date.text = aDispatchHeader.getStatus()
            // Stripes the rows by position: for example, positions 0 and 2 get bg_gray and
            // position 1 gets white.
            if (position % 2 == 0)
                aRootLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_gray))
            else
                aRootLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
            // createdOn must not be null, or the !! throws. A "yyyy-MM-dd HH:mm:ss" value is shown
            // as day, month and four-digit year separated by slashes.
            delivery_date.text = TKHelper().convertDateTime(aDispatchHeader.getCreatedOn()!!, "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy")
            // The progress bar is shown only on the last row while more items are loading
            if (isSpinnerVisible) {
                if (position == mDeliveryList.size - 1) {
                    aLazyLoadProgressBar.visibility = View.VISIBLE
                } else {
                    aLazyLoadProgressBar.visibility = View.GONE
                }
            } else {
                aLazyLoadProgressBar.visibility = View.GONE
            }
            // A tap passes this header, the module and the status to a new detail fragment. It
            // registers the list screen as that fragment's refresh listener and then swaps the
            // content.
            aRootLayout.setOnClickListener {
                val aCOMCustomerDeliveryDetail = COMSupplierDeliveryDetail()
                val aBundle = Bundle()
                aBundle.putSerializable("DispatchRequestHeader", aDispatchHeader)
                aBundle.putSerializable("pass_Module", mObjectModule)
                aBundle.putString("Status", aDispatchHeader.getStatus())
                aCOMCustomerDeliveryDetail.setRefreshListener(comCustomerDeliveryList, mObjectModule)
                mFragmentManager.updateContent(aCOMCustomerDeliveryDetail, "COMSupplierDeliveryDetail", aBundle)
            }
        }
    }

    override fun getFilter(): Filter {
        if (aGoodsFilter == null) {
            aGoodsFilter = GoodsFilter()
        }
        return aGoodsFilter!!
    }

    // The actual filtering happens on the main thread in publishResults
    inner class GoodsFilter : Filter() {
        /**
         * Returns empty results; publishResults ignores them and filters with the constraint
         * alone.
         */
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val aFilterResults = FilterResults()
            return aFilterResults
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            aFilterResult(constraint)
        }
    }

    private fun aFilterResult(constraint: CharSequence?) {
        // A fresh list is built on every search, so aSearchList stays untouched and clearing the
        // search can restore every row.
        mDeliveryList = ArrayList()
        if (constraint != null && constraint.isNotEmpty()) {
            // Case-insensitive substring match on the DP number. A row whose DP number is null
            // does not match when the constraint is non-empty.
            mDeliveryList.addAll(aSearchList.filter {
                it.getDPNumber()?.toLowerCase()?.contains(
                    constraint.toString().toLowerCase()
                ) == true
            })
            if (mDeliveryList.size > 0) {
                // Tells the screen whether at least one row matched, so it can show or hide its
                // empty state.
                comCustomerDeliveryList.searchResult(true)
            } else {
                comCustomerDeliveryList.searchResult(false)
            }
            notifyDataSetChanged()
        } else {
            // An empty or null constraint restores every loaded row, and the screen is still told
            // whether that full list is empty.
            mDeliveryList.addAll(aSearchList)
            if (mDeliveryList.size > 0) {
                comCustomerDeliveryList.searchResult(true)
            } else {
                comCustomerDeliveryList.searchResult(false)
            }
            notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun update(aDeliveryRequest: ArrayList<DispatchHeader>) {
        // Refills aSearchList in place and makes it the displayed list again.
        aSearchList.clear()
        aSearchList.addAll(aDeliveryRequest)
        // Both fields share one object again, so the next search starts from the new data.
        mDeliveryList = aSearchList
        notifyDataSetChanged()
    }

    fun setProgressBarVisibility(visibility: Boolean) {
        // Only stores the flag; it takes effect when rows are bound again, because nothing is
        // notified here.
        this.isSpinnerVisible = visibility
    }

}
