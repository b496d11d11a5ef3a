/*
 * Shows warehouse headers as rows in a RecyclerView and filters them by WHNumber or SANumber. The
 * adapter keeps two lists: aSearchList holds the full data, and aWarehouseList holds the rows on
 * screen. Filtering rebuilds aWarehouseList from aSearchList and tells the owning screen whether
 * any rows remain. Tapping a row opens the detail fragment through TKFragmentManager, passing the
 * module and the tapped header in a Bundle. A flag set from outside controls whether the last row
 * shows a loading spinner.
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
import com.pelronix.tkenterprise.listener.UpdateListener
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.communicare.WareHouseHeader
import com.pelronix.tkenterprise.screens.communicare.COMMoveToWareHouseCustomerDetail
import com.pelronix.tkenterprise.screens.communicare.COMMoveToWarehouseCustomerList

class COMMoveToWareHouseCustomerListAdapter(
    val mContext: FragmentActivity,
    var aWarehouseList: ArrayList<WareHouseHeader>,
    val comMoveToWarehouseList: COMMoveToWarehouseCustomerList,
    val mObjectModule: Module,
    val mUpdateListener: UpdateListener) :
    RecyclerView.Adapter<COMMoveToWareHouseCustomerListAdapter.ViewHolder>(), Filterable {

    /**
     * Full list that filtering reads from. The init block points it at the same list object as
     * aWarehouseList; they stay shared until aFilterResult gives aWarehouseList a new list.
     */
    var aSearchList = ArrayList<WareHouseHeader>()
    lateinit var mDBHelper: TKDbHelper
    lateinit var mFragmentManager: TKFragmentManager
    /**
     * Created on the first getFilter call, then reused for every later call.
     */
    var aGoodsFilter: GoodsFilter? = null
    /**
     * Read only inside bindItems, so a change shows up when rows are next bound.
     */
    var isSpinnerVisible: Boolean = false

    init {
        aSearchList = aWarehouseList
        mDBHelper = TKDbHelper(mContext)
        mFragmentManager = TKFragmentManager(mContext)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): COMMoveToWareHouseCustomerListAdapter.ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.movetowarehouse_customer_row_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return aWarehouseList.size
    }

    override fun onBindViewHolder(holder: COMMoveToWareHouseCustomerListAdapter.ViewHolder, position: Int) {
        holder.bindItems(aWarehouseList[position],position)
    }

    /**
     * Holds one row's views. bindItems sets every view each time because recycled rows keep
     * whatever state an earlier item left.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val aGoodArrivalId: TextView = itemView.findViewById(R.id.goods_arrival_id) as TextView
        val aGoodPOlId: TextView = itemView.findViewById(R.id.goods_po_id) as TextView
        val goods_arrival_date: TextView = itemView.findViewById(R.id.goods_arrival_date) as TextView
        val customername: TextView = itemView.findViewById(R.id.customername) as TextView
        val warehousestatus: TextView = itemView.findViewById(R.id.warehouse_SA_status) as TextView
        val aRootLayout: LinearLayout = itemView.findViewById(R.id.root_layout) as LinearLayout
        val aLazyLoadProgressBar: ProgressBar = itemView.findViewById(R.id.aLazyLoadProgressBar) as ProgressBar

        fun bindItems(aWareHouseItems: WareHouseHeader, position: Int) {
            // BusinessName goes to the goods_arrival_id view and WHNumber goes to the customername
            // view.
            aGoodArrivalId.text = aWareHouseItems.BusinessName
            aGoodPOlId.text = aWareHouseItems.SANumber
            customername.text = aWareHouseItems.WHNumber
            warehousestatus.text = aWareHouseItems.status
            // Alternating background color
            if (position % 2 == 0)
                aRootLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_gray))
            else
                aRootLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
            // Arrival date shown as dd/MM/yyyy
            goods_arrival_date.text = TKHelper().convertDateTime(aWareHouseItems.CreatedOn!!,"yyyy-MM-dd HH:mm:ss","dd/MM/yyyy")

            // Only the last row shows the spinner. With 10 rows, position 9 shows it and positions
            // 0 to 8 hide it.
            if (isSpinnerVisible) {
                if (position == aWarehouseList.size - 1) {
                    aLazyLoadProgressBar.visibility = View.VISIBLE
                }else{
                    aLazyLoadProgressBar.visibility = View.GONE
                }
            }
            else {
                aLazyLoadProgressBar.visibility = View.GONE
            }

            // The bundle keys "pass_Module", "wareHouse" and "edit" are what the detail screen
            // receives. The listener is attached before the fragment is shown under its tag.
            aRootLayout.setOnClickListener {
                val mBundle = Bundle()
                mBundle.putSerializable("pass_Module", mObjectModule)
                mBundle.putSerializable("wareHouse", aWareHouseItems)
                mBundle.putString("edit","edit")
                val aCOMMoveToWareHouseCustomerDetail = COMMoveToWareHouseCustomerDetail()
                aCOMMoveToWareHouseCustomerDetail.updateListener(mUpdateListener, mObjectModule)
                mUpdateListener
                mFragmentManager.updateContent(aCOMMoveToWareHouseCustomerDetail, "COMMoveToWareHouseCustomerDetail", mBundle)
            }

        }
    }

    override fun getFilter(): Filter {
        if (aGoodsFilter == null) {
            aGoodsFilter = GoodsFilter()
        }
        return aGoodsFilter as GoodsFilter
    }

    /**
     * Sets only the flag and does not refresh the list, so a caller must trigger a rebind to see
     * the change.
     */
    fun setProgressBarVisibility(visibility: Boolean) {
        isSpinnerVisible = visibility
    }

    /**
     * Runs on the UI thread from publishResults. A null or empty constraint restores all of
     * aSearchList. Otherwise a row matches when WHNumber or SANumber contains the text, ignoring
     * case, so "wh1" matches "WH123". A null WHNumber or SANumber throws. Either way, searchResult
     * reports whether the list is non-empty.
     */
    private fun aFilterResult(constraint: CharSequence?) {
        aWarehouseList = ArrayList()
        if (constraint != null && constraint.isNotEmpty()) {
            val stringList = ArrayList<WareHouseHeader>()
            for (item in aSearchList) {
                if (item.WHNumber!!.toLowerCase().contains(constraint.toString().toLowerCase()) ||item.SANumber!!.toLowerCase().contains(constraint.toString().toLowerCase())) {
                    stringList.add(item)
                }
            }
            aWarehouseList.addAll(stringList)
            if (aWarehouseList.size > 0) {
                comMoveToWarehouseList.searchResult(true)
            }else{
                comMoveToWarehouseList.searchResult(false)
            }

            notifyDataSetChanged()
        } else {
            aWarehouseList.addAll(aSearchList)
            if (aWarehouseList.size > 0) {
                comMoveToWarehouseList.searchResult(true)
            } else {
                comMoveToWarehouseList.searchResult(false)
            }
            notifyDataSetChanged()
        }
    }

    inner class GoodsFilter : Filter() {
        /**
         * Returns empty results on purpose, because publishResults does all the matching through
         * aFilterResult.
         */
        override fun performFiltering(constraint: CharSequence): Filter.FilterResults {
            val filterResults = FilterResults()
            return filterResults
        }

        override fun publishResults(constraint: CharSequence, results: Filter.FilterResults) {
            aFilterResult(constraint)
        }

    }

    /**
     * Replaces the master list with a copy of the input. The shown rows come from aWarehouseList,
     * which picks up the new data only when the filter next publishes.
     */
    fun update(aWareHouseHeaderList: ArrayList<WareHouseHeader>) {
        aSearchList = ArrayList<WareHouseHeader>()
        aSearchList.addAll(aWareHouseHeaderList)
        notifyDataSetChanged()
    }
}
