/*
 * Shows goods-arrival records as RecyclerView rows, with a text search and a tap that opens the
 * move-to-warehouse detail screen. aSearchList is the source the search reads from, and
 * aWarehouseList holds the rows actually displayed. The filter rebuilds aWarehouseList from
 * aSearchList and reports to the list screen whether anything matched. The aValues code decides
 * which number, quantity and status each row shows, and whether the detail screen opens in edit or
 * add mode. update replaces only the search source, so new data reaches the rows only when the
 * filter runs again.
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
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.RefreshListener
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalItems
import com.pelronix.tkenterprise.screens.communicare.COMMoveToWareHouseDetail
import com.pelronix.tkenterprise.screens.communicare.COMMoveToWarehouseList

/**
 * Adapter class for initializing data for [COMMoveToWarehouseList]
 */
class COMMoveToWareHouseListAdapter(val mContext: FragmentActivity, var aWarehouseList: ArrayList<GoodsArrivalItems>,
                                    val comMoveToWarehouseList: COMMoveToWarehouseList, val mObjectModule: Module,
                                    val aValues: String, val mUpdatListener: RefreshListener?) : RecyclerView.Adapter<COMMoveToWareHouseListAdapter.ViewHolder>(), Filterable {
    /**
     * Created on the first getFilter call and reused after that.
     */
    var aGoodsFilter: GoodsFilter? = null
    /**
     * When true, the last displayed row shows its progress bar, which serves as a lazy-load
     * indicator.
     */
    var isSpinnerVisible = false
    lateinit var mDBHelper: TKDbHelper
    lateinit var mFragmentManager: TKFragmentManager
    var aSearchList: ArrayList<GoodsArrivalItems> = ArrayList()

    init {
        // Both properties now refer to the same list object until aFilterResult or update assigns
        // a new one.
        aSearchList = aWarehouseList
        mDBHelper = TKDbHelper(mContext)
        mFragmentManager = TKFragmentManager(mContext)
    }

    /**
     * Filter the aWarehouseList
     * inner class
     */
    inner class GoodsFilter : Filter() {

        /**
         * No matching happens here on the background thread; all of it runs in publishResults
         * through aFilterResult.
         */
        override fun performFiltering(constraint: CharSequence): FilterResults? {
            return FilterResults()
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            // The results argument is ignored, and the constraint is applied again to aSearchList.
            aFilterResult(constraint)
        }
    }

    fun setProgressBarVisibility(visibility: Boolean) {
        isSpinnerVisible = visibility
    }

    /**
     * Replaces the list used as the search source
     *
     * @param aWareHouseHeaderList aWareHouseHeaderList
     */
    fun update(aWareHouseHeaderList: ArrayList<GoodsArrivalItems>) {
        // aWarehouseList is left unchanged, so this refresh redraws the previous rows until the
        // filter runs.
        aSearchList = aWareHouseHeaderList
        notifyDataSetChanged()
    }

    /**
     * Filter the aWarehouseList list for search functionality
     *
     * @param constraint User entered text for searching
     */
    private fun aFilterResult(constraint: CharSequence?) {
        // A new list is assigned rather than clearing the old one, because aSearchList may share
        // the old object since init and would otherwise lose its items.
        aWarehouseList = ArrayList()
        if (constraint != null && constraint.isNotEmpty()) {
            // Matching is a case-insensitive substring test, so constraint "ab" matches GAHeaderID
            // "XAB1". GAHeaderID must be non-null or !! throws. POHeaderID is read only when
            // GAHeaderID does not match, and it must then be non-null too.
            aWarehouseList.addAll(aSearchList.filter {
                (it.GAHeaderID!!.toLowerCase().contains(constraint.toString().toLowerCase())
                        || it.POHeaderID!!.toLowerCase().contains(constraint.toString().toLowerCase()))
            })
            if (aWarehouseList.size > 0)
                // Passes true to the list screen when at least one row is present and false when
                // the result is empty.
                comMoveToWarehouseList.searchResult(true)
            else
                comMoveToWarehouseList.searchResult(false)
            notifyDataSetChanged()
        } else {
            // A null or empty constraint restores every item from the search source.
            aWarehouseList.addAll(aSearchList)
            if (aWarehouseList.size > 0)
                comMoveToWarehouseList.searchResult(true)
            else
                comMoveToWarehouseList.searchResult(false)
            notifyDataSetChanged()
        }
    }

    override fun getFilter(): Filter {
        if (aGoodsFilter == null) {
            aGoodsFilter = GoodsFilter()
        }
        return aGoodsFilter as GoodsFilter
    }

    /**
     * onCreateViewHolder is called when initializing the viewholder
     *
     * @param parent parent class
     * @param viewType adapter view type
     * @return ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.movetoware_newrow_item, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val aGoodArrivalId = itemView.findViewById(R.id.goods_arrival_id) as TextView
        val aGoodPOlId = itemView.findViewById(R.id.goods_po_id) as TextView
        val goods_arrival_date = itemView.findViewById(R.id.goods_arrival_date) as TextView
        val suppliername = itemView.findViewById(R.id.suppliername) as TextView
        val product_code = itemView.findViewById(R.id.product_code) as TextView
        val productname = itemView.findViewById(R.id.productname) as TextView
        val qty = itemView.findViewById(R.id.qty) as TextView
        val status = itemView.findViewById(R.id.status) as TextView
        val warehouse_label = itemView.findViewById(R.id.warehouse_label) as TextView
        val gb_number = itemView.findViewById(R.id.gb_number) as TextView
        val aRootLayout = itemView.findViewById(R.id.root_layout) as LinearLayout
        val status_lay = itemView.findViewById(R.id.status_lay) as LinearLayout
        val aLazyLoadProgressBar = itemView.findViewById(R.id.mProgressBar) as ProgressBar

        /**
         * Binding aGoodsArrivalItem to the corresponding id's in UI
         *
         * @param aGoodsArrivalItem Contains the data for particular position
         * @param position          Integer of position count
         */
        fun bindItems(aGoodsArrivalItem: GoodsArrivalItems, position: Int) {
            aGoodArrivalId.text = aGoodsArrivalItem.GANumber
            aGoodPOlId.text = aGoodsArrivalItem.orderNumber.toString()
            product_code.text = aGoodsArrivalItem.productCode
            productname.text = aGoodsArrivalItem.productsName
            gb_number.text = aGoodsArrivalItem.palletBarcode
            // Code "2" replaces the GA number set above with the WH number and shows the moved
            // quantity. Every other code shows the GA number and the total quantity.
            if (aValues == "2") {
                warehouse_label.text = "WH Number"
                aGoodArrivalId.text = aGoodsArrivalItem.WHNumber
                qty.text = aGoodsArrivalItem.movedQty

            } else {
                warehouse_label.text = "GA Number"
                aGoodArrivalId.text = aGoodsArrivalItem.GANumber.toString()
                qty.text = aGoodsArrivalItem.totalQty
            }
            // The status row is shown only for codes "2", "3" and "4", and it is hidden for all
            // other codes.
            if (aValues != "2" && aValues != "3" && aValues != "4") {
                status_lay.visibility = View.GONE
            } else {
                status_lay.visibility = View.VISIBLE
                status.text = aGoodsArrivalItem.status
            }
            aGoodArrivalId.gravity = Gravity.RIGHT
            // Rows are striped, so positions 0, 2, 4 get the gray background and the odd positions
            // get white.
            if (position % 2 == 0)
                aRootLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_gray))
            else
                aRootLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
            // goodsArrivedOn must be non-null or !! throws. It is reformatted from a yyyy-MM-dd
            // HH:mm:ss timestamp to dd/MM/yyyy.
            goods_arrival_date.text = TKHelper().convertDateTime(aGoodsArrivalItem.goodsArrivedOn!!, "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy")
            // The supplier id is resolved to a name through the "Business" lookup in the database
            // helper, and a null supplier leaves the text empty.
            suppliername.text = if (aGoodsArrivalItem.supplier == null) null else mDBHelper.getBusinessName("Business", aGoodsArrivalItem.supplier!!)
            if (isSpinnerVisible) {
                // Only the last row shows the spinner. With 10 displayed rows, that is position 9.
                if (position == aWarehouseList.size - 1)
                    aLazyLoadProgressBar.visibility = View.VISIBLE
                else
                    aLazyLoadProgressBar.visibility = View.GONE
            } else {
                aLazyLoadProgressBar.visibility = View.GONE
            }
            // Both branches build the same detail fragment and bundle and differ only in the
            // "edit" or "add" key they add. mUpdatListener must be non-null by the time of the
            // tap, or !! throws.
            aRootLayout.setOnClickListener {
                if (aValues == "2") {
                    val detail = COMMoveToWareHouseDetail()
                    val mBundle = Bundle()
                    mBundle.putSerializable("GoodsItem", aGoodsArrivalItem)
                    mBundle.putSerializable("pass_Module", mObjectModule)
                    mBundle.putString("edit", "edit")
                    detail.setaRefreshListener(mUpdatListener!!, mObjectModule)
                    mFragmentManager.updateContent(detail as Fragment, "COMMoveToWareHouseDetail", mBundle)
                } else {
                    val detail = COMMoveToWareHouseDetail()
                    val mBundle = Bundle()
                    mBundle.putSerializable("GoodsItem", aGoodsArrivalItem)
                    mBundle.putSerializable("pass_Module", mObjectModule)
                    mBundle.putString("add", "add")
                    detail.setaRefreshListener(mUpdatListener!!, mObjectModule)
                    mFragmentManager.updateContent(detail as Fragment, "COMMoveToWareHouseDetail", mBundle)
                }

            }
        }
    }

    /**
     * onBindViewHolder is called for initializing the data accordingly with the positions
     *
     * @param holder   ViewHolder
     * @param position Integer value of position
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position indexes the displayed list, which matches the count returned by
        // getItemCount.
        val aGoodsItem = aWarehouseList[position]
        holder.bindItems(aGoodsItem, position)
    }

    /**
     * Returns the size of aWarehouseList
     *
     * @return Integer value of aWarehouseList size
     */
    override fun getItemCount(): Int {
        return aWarehouseList.size
    }
}
