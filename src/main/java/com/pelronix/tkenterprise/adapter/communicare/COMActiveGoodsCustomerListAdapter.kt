/*
 * Shows shipment arrival items in a RecyclerView, lets the user narrow them by text, and opens a
 * detail screen when a row is tapped. Two lists work together: aSearchList holds the full source
 * and aGoodsArrivalHeader holds the rows that are shown. They are the same instance until the
 * first filter run, which gives the shown rows their own list. update refills the source and then
 * applies the last filter again, and every filter run tells the owning screen whether any rows are
 * left.
 */
package com.pelronix.tkenterprise.adapter.communicare

import android.os.Bundle
import android.view.Gravity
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
import com.pelronix.tkenterprise.pojo.communicare.ShipmentArrivalCollectionItem
import com.pelronix.tkenterprise.screens.communicare.COMActiveGoodsArrivalCustomerList
import com.pelronix.tkenterprise.screens.communicare.COMMoveToWareHouseCustomerDetail
import java.io.Serializable

class COMActiveGoodsCustomerListAdapter(
    val mContext: FragmentActivity,
    var aGoodsArrivalHeader: ArrayList<ShipmentArrivalCollectionItem>,
    val comActiveGoodsArrivalList: COMActiveGoodsArrivalCustomerList,
    val mObjectModule: Module,
    val mRefreshListener: RefreshListener?
) : RecyclerView.Adapter<COMActiveGoodsCustomerListAdapter.ViewHolder>(), Filterable {

    lateinit var mDBHelper: TKDbHelper
    lateinit var mFragmentManager: TKFragmentManager
    /**
     * The unfiltered source that every filter run reads from; update refills it in place.
     */
    var aSearchList = ArrayList<ShipmentArrivalCollectionItem>()
    var aGoodsFilter: GoodsFilter? = null
    var isSpinnerVisible: Boolean = false
    /**
     * Stored as a String copy so update can apply the same search again later.
     */
    private var aLastConstraint: CharSequence? = null

    init {
        // The search list shares the initial item list
        aSearchList = aGoodsArrivalHeader
        mDBHelper = TKDbHelper(mContext)
        mFragmentManager = TKFragmentManager(mContext)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): COMActiveGoodsCustomerListAdapter.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.goodsarrival_list_item, parent, false)
        )

    }

    override fun getItemCount(): Int {
        // Counts the shown rows only, so a filter that matches nothing gives zero rows.
        return aGoodsArrivalHeader.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The local val hides the property of the same name for the rest of this method.
        val aGoodsArrivalHeader = aGoodsArrivalHeader[position]
        holder.bindItems(aGoodsArrivalHeader, position)
    }

    override fun getFilter(): Filter {
        // The filter is made on first request and then reused.
        if (aGoodsFilter == null)
            aGoodsFilter = GoodsFilter()
        return aGoodsFilter as GoodsFilter
    }

    private fun aFilterResult(constraint: CharSequence?) {
        aLastConstraint = constraint?.toString()
        // A fresh list ends the sharing with aSearchList, which update later detects by identity.
        aGoodsArrivalHeader = ArrayList()
        if (constraint != null && constraint.isNotEmpty()) {
            val aFilteredList = ArrayList<ShipmentArrivalCollectionItem>()
            for (aGoodsArrivalHeaderObj in aSearchList) {
                // Matching is a case-insensitive substring test on either header ID. For example,
                // "ab" matches an SAHeaderID of "XAB1". The !! throws if an SAHeaderID is null. A
                // null CSHeaderID only throws when the SAHeaderID has not already matched, because
                // || stops early.
                if (aGoodsArrivalHeaderObj.getSAHeaderID()!!.toLowerCase()
                        .contains(constraint.toString().toLowerCase())
                    || aGoodsArrivalHeaderObj.getCSHeaderID()!!.toLowerCase()
                        .contains(constraint.toString().toLowerCase())
                )
                    aFilteredList.add(aGoodsArrivalHeaderObj)
            }
            aGoodsArrivalHeader.addAll(aFilteredList)

            if (aGoodsArrivalHeader.size > 0)
                // The screen is told whether any row matched.
                comActiveGoodsArrivalList.searchResult(true)
            else
                comActiveGoodsArrivalList.searchResult(false)
            notifyDataSetChanged()

        } else {
            // A null or empty constraint restores every source item.
            aGoodsArrivalHeader.addAll(aSearchList)
            if (aGoodsArrivalHeader.size > 0)
                comActiveGoodsArrivalList.searchResult(true)
            else
                comActiveGoodsArrivalList.searchResult(false)
            notifyDataSetChanged()
        }
    }

    fun update(aWarehouseList: ArrayList<ShipmentArrivalCollectionItem>) {
        // Until the first filter run, aSearchList is the same instance getItemCount reads, so this
        // also changes the shown rows; afterwards the last filter is applied again so the shown
        // rows follow the filter source.
        aSearchList.clear()
        aSearchList.addAll(aWarehouseList)
        // !== compares references, not contents.
        if (aGoodsArrivalHeader !== aSearchList)
            aFilterResult(aLastConstraint)
        else
            notifyDataSetChanged()
    }

    fun setProgressBarVisibility(
        visibility: Boolean
    ) {
        // Only sets the flag without notifying, so the spinner changes on the next bind of the
        // last row.
        isSpinnerVisible = visibility
    }

    inner class ViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        val tv_palletNo = itemView.findViewById<TextView>(R.id.tv_palletNo)
        val tv_palletType = itemView.findViewById<TextView>(R.id.tv_palletType)

        val aGoodArrivalId = itemView.findViewById<TextView>(R.id.goods_arrival_id)
        val aGoodPOlId = itemView.findViewById<TextView>(R.id.goods_po_id)
        val goods_arrival_date = itemView.findViewById<TextView>(R.id.goods_arrival_date)
        val aRootLayout = itemView.findViewById<LinearLayout>(R.id.root_layout)
        val aLazyLoadProgressBar = itemView.findViewById<ProgressBar>(R.id.lazy_load_progress_bar)
        fun bindItems(
            aGoodsArrivalItem: ShipmentArrivalCollectionItem,
            position: Int
        ) {
            //tv_palletNo
            tv_palletNo.visibility = View.VISIBLE
            tv_palletNo.text = aGoodsArrivalItem.getCSPalletBarcode()
             //tv_palletType
            tv_palletType.visibility = View.VISIBLE
            tv_palletType.text = aGoodsArrivalItem.getPalletName()
            aGoodArrivalId.text = aGoodsArrivalItem.getSANumber()
            aGoodPOlId.text = aGoodsArrivalItem.getCSNumber()

            aGoodArrivalId.gravity = Gravity.RIGHT
            // Rows alternate in colour by adapter position: 0 is gray, 1 is white, 2 is gray.
            if (position % 2 == 0) {
                aRootLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_gray))
            } else {
                aRootLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
            }

            // The arrival time is passed with the stored pattern and the display pattern. The !!
            // throws if the item has no arrival time.
            goods_arrival_date.text = TKHelper().convertDateTime(
                aGoodsArrivalItem.getShipmentArrivedOn()!!,
                "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy"
            )
            if (isSpinnerVisible) {
                // The spinner appears only on the last shown row. With 10 rows, that is position
                // 9.
                if (position == aGoodsArrivalHeader.size - 1) {
                    aLazyLoadProgressBar.visibility = View.VISIBLE
                } else {
                    aLazyLoadProgressBar.visibility = View.GONE
                }
            } else {
                aLazyLoadProgressBar.visibility = View.GONE
            }
            // When Click to GoodsArrival List Item

            aRootLayout.setOnClickListener(View.OnClickListener {
                // A new detail fragment is built on each tap.
                val cOMMoveToWareHouseCustomerDetail = COMMoveToWareHouseCustomerDetail()
                val bundle = Bundle()
                bundle.putSerializable(
                    "GoodsItem",
                    aGoodsArrivalItem as Serializable
                )
                bundle.putSerializable(
                    "pass_Module",
                    mObjectModule as Serializable
                )
                // Puts the "add" key with the value "add" into the bundle.
                bundle.putString(
                    "add", "add"
                )
                // The !! throws at tap time if the adapter was built with a null listener.
                cOMMoveToWareHouseCustomerDetail.setaRefreshListener(
                    mRefreshListener!!,
                    mObjectModule
                )

                mFragmentManager.updateContent(
                    cOMMoveToWareHouseCustomerDetail,
                    "COMMoveToWareHouseCustomerDetail",
                    bundle
                )
            })
        }
    }

    inner class GoodsFilter : Filter() {
        /**
         * Android calls this on a worker thread. It returns empty results, so no work is done
         * there.
         */
        override fun performFiltering(constraint: CharSequence): FilterResults {
            return FilterResults()
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            // Android calls this on the UI thread, so the list change and notifyDataSetChanged in
            // aFilterResult both happen there.
            aFilterResult(constraint)
        }
    }
}
