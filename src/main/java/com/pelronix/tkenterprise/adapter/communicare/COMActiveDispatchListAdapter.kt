/*
 * Shows dispatch headers as rows in a RecyclerView and lets the user search them by header ID or
 * DR number. The full set of rows is kept in aSearchList, and the rows on screen are kept in
 * aDispatchHeaderList. Filtering rebuilds the on-screen list from the full set and tells the
 * hosting COMActiveDispatchDeliveryList whether any rows remain. A progress bar on the last row is
 * driven by isSpinnerVisible. Tapping a row opens the dispatch detail fragment through
 * TKFragmentManager.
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
import com.pelronix.tkenterprise.pojo.communicare.DispatchHeader
import com.pelronix.tkenterprise.screens.communicare.COMActiveDispatchDeliveryList
import com.pelronix.tkenterprise.screens.communicare.COMDispatchManagementDetail
import java.util.Locale

class COMActiveDispatchListAdapter(val mContext: FragmentActivity, var aDispatchHeaderList: ArrayList<DispatchHeader>, val comActiveGoodsArrivalList: COMActiveDispatchDeliveryList, val mObjectModule: Module, val mRefreshListener: RefreshListener?) : RecyclerView.Adapter<COMActiveDispatchListAdapter.ViewHolder>(), Filterable
{
    // Full, unfiltered set of rows. At first it is the same list object as aDispatchHeaderList,
    // and each filter pass copies from it.
    var aSearchList: ArrayList<DispatchHeader> = ArrayList()

    lateinit var mFragmentManager: TKFragmentManager

    lateinit var mDBHelper: TKDbHelper

    // Read only in bindItems, so a change shows only on rows bound afterwards.
    var isSpinnerVisible = false

    // Created on the first getFilter call and reused after that.
    var aGoodsFilter: GoodsFilter? = null

    init
    {
        aSearchList = ArrayList()

        // Assigns the constructor's list itself rather than a copy, so both fields share one list
        // until aFilterResult swaps in a new aDispatchHeaderList.
        aSearchList = aDispatchHeaderList

        mDBHelper = TKDbHelper(mContext)

        mFragmentManager = TKFragmentManager(mContext)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
    {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.activedeliveryarrival_list_item, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int
    {
        return aDispatchHeaderList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int)
    {
        val aDispatchHeader = aDispatchHeaderList[position]

        holder.bindItems(aDispatchHeader, position)
    }

    override fun getFilter(): Filter
    {
        if (aGoodsFilter == null)
        {
            aGoodsFilter = GoodsFilter()
        }

        return aGoodsFilter!!
    }

    // Runs from publishResults, so the matching happens on the UI thread. It rebuilds
    // aDispatchHeaderList from scratch on every call.
    private fun aFilterResult(constraint: CharSequence?)
    {
        aDispatchHeaderList = ArrayList()

        if (constraint != null && constraint.isNotEmpty())
        {
            // Matching is a case-insensitive substring test in the default locale. For example,
            // "ab" matches DR number "DR-AB12" because "dr-ab12" contains "ab". Both getDRHeaderID
            // and getDRNumber must be non-null, or the !! throws.
            val collection = aSearchList.filterTo(ArrayList()) {
                it.getDRHeaderID()!!.lowercase(Locale.getDefault()).contains(constraint.toString().lowercase(Locale.getDefault())) || it.getDRNumber()!!.lowercase(Locale.getDefault()).contains(constraint.toString().lowercase(Locale.getDefault()))
            }

            aDispatchHeaderList.addAll(collection)

            // Tells the host screen whether there is anything to show, so it can switch between
            // the list and an empty result.
            if (aDispatchHeaderList.isNotEmpty())
            {
                comActiveGoodsArrivalList.searchResult(true)
            }
            else
            {
                comActiveGoodsArrivalList.searchResult(false)
            }

            notifyDataSetChanged()
        }
        else
        {
            // A null or empty constraint restores every row from aSearchList.
            aDispatchHeaderList.addAll(aSearchList)

            if (aDispatchHeaderList.isNotEmpty())
            {
                comActiveGoodsArrivalList.searchResult(true)
            }
            else
            {
                comActiveGoodsArrivalList.searchResult(false)
            }

            notifyDataSetChanged()
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        val aGoodArrivalId = itemView.findViewById(R.id.goods_arrival_id) as TextView

        val goods_arrival_date = itemView.findViewById(R.id.goods_arrival_date) as TextView

        val aGoodPOlId = itemView.findViewById(R.id.goods_po_id) as TextView

        val delivery_date = itemView.findViewById(R.id.delivery_date) as TextView

        val aRootLayout = itemView.findViewById(R.id.root_layout) as LinearLayout

        val aLazyLoadProgressBar = itemView.findViewById(R.id.goods_arrival_progress_bar) as ProgressBar

        /**
         * Fills one row. Because holders are recycled, each view field is set again on every bind.
         */
        fun bindItems(aDeliveryRequestHeaderHeader: DispatchHeader, position: Int)
        {
            aGoodArrivalId.text = aDeliveryRequestHeaderHeader.getDRNumber()

            aDeliveryRequestHeaderHeader.getBusinessID()?.let { mDBHelper.getBusinessName("Business", it) }

            // Looks up the business name in the local database, keyed by "Business" and the
            // business ID. The text becomes null when there is no business ID.
            aGoodPOlId.text = aDeliveryRequestHeaderHeader.getBusinessID()?.let { mDBHelper.getBusinessName("Business", it) }

            when
            {
                // Only status "1" and "2" have a label here. Any other status leaves
                // goods_arrival_date untouched.
                aDeliveryRequestHeaderHeader.getStatus() == "1" -> {
                    goods_arrival_date.text = mContext.getString(R.string.delivery_status_pending)
                }
                aDeliveryRequestHeaderHeader.getStatus() == "2" -> {
                    goods_arrival_date.text = mContext.getString(R.string.delivery_status_dispatch)
                }
            }

            when
            {
                // Alternates the row shading: position 0 is gray, 1 is white, 2 is gray, and so
                // on.
                position % 2 == 0 -> {
                    aRootLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_gray))
                }
                else -> {
                    aRootLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
                }
            }

            // Reformats the stored timestamp from "yyyy-MM-dd HH:mm:ss" to "dd/MM/yyyy".
            // getCreatedOn must be non-null.
            delivery_date.text = TKHelper().convertDateTime(aDeliveryRequestHeaderHeader.getCreatedOn()!!, "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy")

            if (isSpinnerVisible)
            {
                when
                {
                    // Only the last displayed row shows the spinner. With 10 rows, that is
                    // position 9 alone.
                    position == aDispatchHeaderList.size - 1 -> {
                        aLazyLoadProgressBar.visibility = View.VISIBLE
                    }
                    else -> {
                        aLazyLoadProgressBar.visibility = View.GONE
                    }
                }
            }
            else
            {
                aLazyLoadProgressBar.visibility = View.GONE
            }

            // Passes the clicked header, the module and a fixed "Dispatched" status to the detail
            // fragment as bundle arguments.
            aRootLayout.setOnClickListener {
                val aDetailFragment = COMDispatchManagementDetail()

                val args = Bundle()

                args.putSerializable("DispatchRequestHeader", aDeliveryRequestHeaderHeader)

                args.putSerializable("pass_Module", mObjectModule)

                args.putString("Status", "Dispatched")

                mFragmentManager.updateContent(aDetailFragment, "COMDispatchManagementDetail", args)
            }
        }
    }

    inner class GoodsFilter : Filter()
    {
        /**
         * Returns empty results. All the work is done in publishResults through aFilterResult.
         */
        override fun performFiltering(constraint: CharSequence?): FilterResults
        {
            return FilterResults()
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults)
        {
            aFilterResult(constraint)
        }
    }

    // Replaces the contents of the full list. Once a filter has run, aDispatchHeaderList is a
    // separate list, so the new rows reach the screen on the next filter pass.
    fun update(aDeliveryRequest: ArrayList<DispatchHeader>)
    {
        aSearchList.clear()

        aSearchList.addAll(aDeliveryRequest)

        notifyDataSetChanged()
    }

    // Does not call notifyDataSetChanged, so the spinner changes only when rows are bound again.
    fun setProgressBarVisibility(visibility: Boolean)
    {
        isSpinnerVisible = visibility
    }
}
