/*
 * Shows goods-arrival rows in a RecyclerView, narrows them with a text search, and opens a
 * move-to-warehouse detail screen when a row is tapped. The adapter keeps two lists:
 * aGoodsArrivalItemList is what is displayed, and aSearchList holds the full set that searches run
 * against. update replaces the full set and displays it. The filter rebuilds the displayed list
 * from the full set and reports each result back to the owning COMActiveGoodsArrivalList through
 * searchResult. The lazy-load spinner flag is set from outside with setProgressBarVisibility and
 * is only read while rows are bound.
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
import com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalItems
import com.pelronix.tkenterprise.screens.communicare.COMActiveGoodsArrivalList
import com.pelronix.tkenterprise.screens.communicare.COMMoveToWareHouseDetail

import java.util.Locale

class COMActiveGoodsListAdapter(
    val mContext: FragmentActivity,
    var aGoodsArrivalItemList: ArrayList<GoodsArrivalItems>, val comActiveGoodsArrivalList: COMActiveGoodsArrivalList,
    val mObjectModule: Module,
    val mRefreshListener: RefreshListener?
) :
    RecyclerView.Adapter<COMActiveGoodsListAdapter.ViewHolder>(),
    Filterable {
    lateinit var mDBHelper: TKDbHelper
    lateinit var mFragmentManager: TKFragmentManager
    /**
     * Created on the first getFilter call and reused for every later call.
     */
    var aGoodsFilter: GoodsFilter? = null
    var aSearchList: ArrayList<GoodsArrivalItems> = ArrayList()
    var isSpinnerVisible = false

    init {
        // Both names point to one list object at the start, so a change to one shows in the other
        // until a search assigns a fresh list to aGoodsArrivalItemList.
        aSearchList = aGoodsArrivalItemList
        mDBHelper = TKDbHelper(mContext)
        mFragmentManager = TKFragmentManager(mContext)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.movetoware_newrow_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return aGoodsArrivalItemList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(aGoodsArrivalItemList[position], position)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(
            aGoodsArrivalItem: GoodsArrivalItems,
            position: Int
        ) {
            aGoodArrivalId.text = aGoodsArrivalItem.getGANumber()
            aGoodPOlId.text = "" + aGoodsArrivalItem.orderNumber
            product_code.text = aGoodsArrivalItem.productCode
            productname.text = aGoodsArrivalItem.productsName
            qty.text = aGoodsArrivalItem.totalQty
            status_lay.visibility = View.VISIBLE
            status.text = aGoodsArrivalItem.status
            aGoodArrivalId.gravity = Gravity.RIGHT

            // Stripes rows by position: 0, 2 and 4 get bg_gray, while 1, 3 and 5 get white.
            if (position % 2 == 0)
                aRootLayout.setBackgroundColor(
                    ContextCompat.getColor(mContext, R.color.bg_gray)
                )  //Even For First raw
            else
                aRootLayout.setBackgroundColor(
                    ContextCompat.getColor(mContext, R.color.white)
                )    // odd

            // Reformats the stored timestamp from yyyy-MM-dd HH:mm:ss to dd/MM/yyyy;
            // getGoodsArrivedOn must not be null, because !! throws on null.
            goods_arrival_date.text = TKHelper().convertDateTime(
                aGoodsArrivalItem.getGoodsArrivedOn()!!,
                "yyyy-MM-dd HH:mm:ss",
                "dd/MM/yyyy"
            )
            // The supplier value is used as the key for a Business name lookup in the local
            // database; a null supplier sets the text to null.
            suppliername.text = aGoodsArrivalItem.getSupplier()?.let {
                mDBHelper.getBusinessName(
                    "Business",
                    it
                )
            }

            // Shows the spinner under the last row only, so with 10 items only position 9 gets it;
            // setProgressBarVisibility does not notify the adapter, so a change appears only when
            // rows are next bound.
            if (isSpinnerVisible) {
                if (position == aGoodsArrivalItemList.size - 1) {
                    aLazyLoadProgressBar.visibility = View.VISIBLE
                } else {
                    aLazyLoadProgressBar.visibility = View.GONE
                }
            } else {
                aLazyLoadProgressBar.visibility = View.GONE
            }

            aRootLayout.setOnClickListener {
                val detail = COMMoveToWareHouseDetail()
                val bunlde = Bundle()
                bunlde.putSerializable("GoodsItem", aGoodsArrivalItem)
                bunlde.putSerializable("pass_Module", mObjectModule)
                bunlde.putString("add", "add")
                // mRefreshListener is unwrapped with !!, so tapping a row needs a non-null
                // listener from the constructor.
                detail.setaRefreshListener(mRefreshListener!!, mObjectModule)
                mFragmentManager.updateContent(detail, "COMMoveToWareHouseDetail", bunlde)
            }
        }

        /**
         * These lookups run once, when the holder is constructed and before bindItems is first
         * called, which is why bindItems can use them.
         */
        val aGoodArrivalId = itemView.findViewById<TextView>(R.id.goods_arrival_id)
        val aGoodPOlId = itemView.findViewById<TextView>(R.id.goods_po_id)
        val goods_arrival_date = itemView.findViewById<TextView>(R.id.goods_arrival_date)
        val suppliername = itemView.findViewById<TextView>(R.id.suppliername)
        val product_code = itemView.findViewById<TextView>(R.id.product_code)
        val productname = itemView.findViewById<TextView>(R.id.productname)
        val qty = itemView.findViewById<TextView>(R.id.qty)
        val status = itemView.findViewById<TextView>(R.id.status)

        val aRootLayout = itemView.findViewById<LinearLayout>(R.id.root_layout)
        val status_lay = itemView.findViewById<LinearLayout>(R.id.status_lay)
        val aLazyLoadProgressBar = itemView.findViewById<ProgressBar>(R.id.aLazyLoadProgressBar)
    }

    override fun getFilter(): Filter {
        if (aGoodsFilter == null) aGoodsFilter = GoodsFilter()
        return aGoodsFilter!!
    }

    /**
     * Rebuilds the displayed list from aSearchList on each call, and a null or empty constraint
     * restores every item.
     */
    private fun aFilterResult(constraint: CharSequence?) {
        aGoodsArrivalItemList = ArrayList()
        if (constraint != null && constraint.isNotEmpty()) {
            val filteredList = ArrayList<GoodsArrivalItems>()
            // Matching is a case-insensitive substring test in the default locale, so the
            // constraint "ab" keeps a row whose header ID is "GA-AB12"; both header IDs must be
            // non-null, because !! throws on null.
            for (row in aSearchList) {

                // match on the goods arrival header id or the purchase order header id
                if (row.getGAHeaderID()!!.lowercase(Locale.getDefault())
                        .contains(constraint.toString().lowercase(Locale.getDefault())) || row.getPOHeaderID()!!
                        .lowercase(Locale.getDefault())
                        .contains(constraint.toString().lowercase(Locale.getDefault()))
                ) {
                    filteredList.add(row)
                }
            }
            aGoodsArrivalItemList.addAll(filteredList)
            // Tells the owning screen whether any row matched, so it can react to an empty result.
            if (aGoodsArrivalItemList.size > 0) comActiveGoodsArrivalList.searchResult(true) else comActiveGoodsArrivalList.searchResult(
                false
            )
            notifyDataSetChanged()
        } else {
            aGoodsArrivalItemList.addAll(aSearchList)
            if (aGoodsArrivalItemList.size > 0) comActiveGoodsArrivalList.searchResult(true) else comActiveGoodsArrivalList.searchResult(
                false
            )
            notifyDataSetChanged()
        }
    }

    inner class GoodsFilter : Filter() {
        /**
         * Returns empty results, and the list work happens in publishResults, which Filter
         * delivers on the main thread, so the list changes and notifyDataSetChanged run there.
         */
        override fun performFiltering(constraint: CharSequence): FilterResults {
            return FilterResults()
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            aFilterResult(constraint)
        }
    }

    fun update(aWarehouseList: ArrayList<GoodsArrivalItems>) {
        // aSearchList is cleared and refilled in place, and then the displayed list points at the
        // same object, so after update both names share one list again.
        aSearchList.clear()
        aSearchList.addAll(aWarehouseList)
        aGoodsArrivalItemList = aSearchList
        notifyDataSetChanged()
    }

    fun setProgressBarVisibility(visibility: Boolean) {
        isSpinnerVisible = visibility
    }
}
