/*
 * Shows picked warehouse items as RecyclerView rows and lets the user narrow them by warehouse
 * item id. Rows are bound from aWarehouseList, while filtering reads from aSearchList. A filter
 * pass rebuilds aWarehouseList from aSearchList, tells the host screen through searchResult
 * whether anything matched, and redraws. Tapping a row opens a detail fragment that carries the
 * module and the tapped item and is wired to the same update listener. The host can show a
 * lazy-load spinner on the last row through setProgressBarVisibility and can replace the filter
 * source through update.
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
import com.pelronix.tkenterprise.listener.UpdateListener
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.communicare.PickFromWarehouseItems
import com.pelronix.tkenterprise.screens.communicare.COMCompletePickMoveList
import com.pelronix.tkenterprise.screens.communicare.COMMoveToInsideWareHouseDetail

import java.util.Locale

class COMCompletePickMoveListAdapter(
    val mContext: FragmentActivity,
    var aWarehouseList: ArrayList<PickFromWarehouseItems>,
    val comMoveToWarehouseList: COMCompletePickMoveList,
    val mObjectModule: Module,
    val aValues: String,
    val mUpdatListener: UpdateListener
) : RecyclerView.Adapter<COMCompletePickMoveListAdapter.ViewHolder>(),Filterable
{
    // Source list for filtering; filtering never edits it, and only copies matching items out of
    // it.
    var aSearchList  = ArrayList<PickFromWarehouseItems>()
    lateinit var mFragmentManager: TKFragmentManager
    lateinit var mDBHelper: TKDbHelper
    var isSpinnerVisible : Boolean = false
    var aGoodsFilter : GoodsFilter? = null

    init {
        // Both names point at the same list object here, so until the first filter pass the
        // displayed rows and the filter source are one list.
        aSearchList = aWarehouseList
        mDBHelper = TKDbHelper(mContext)
        mFragmentManager = TKFragmentManager(mContext)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        return ViewHolder(layoutInflater.inflate(R.layout.completepickmovetoware_row_item, parent, false))
    }

    override fun getItemCount(): Int {
        return aWarehouseList.size
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val planet = aWarehouseList[position]
        holder.bindItems(planet,position)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val aGoodArrivalId : TextView = itemView.findViewById(R.id.goods_arrival_id)
        val aGoodPOlId : TextView = itemView.findViewById(R.id.goods_po_id)
        val goods_arrival_date : TextView = itemView.findViewById(R.id.goods_arrival_date)
        val suppliername : TextView = itemView.findViewById(R.id.suppliername)
        val product_code : TextView = itemView.findViewById(R.id.product_code)
        val productname : TextView = itemView.findViewById(R.id.productname)
        val qty : TextView = itemView.findViewById(R.id.qty)
        val status: TextView = itemView.findViewById(R.id.status)
        val warehouse_label : TextView = itemView.findViewById(R.id.warehouse_label)
        val gb_number_txt : TextView = itemView.findViewById(R.id.gb_number_txt)
        val aRootLayout: LinearLayout = itemView.findViewById(R.id.root_layout)
        val status_lay : LinearLayout = itemView.findViewById(R.id.status_lay)
        val aLazyLoadProgressBar: ProgressBar = itemView.findViewById(R.id.lazyLoadProgressBar)
        fun bindItems(aGoodsArrivalItem: PickFromWarehouseItems, position: Int) {

            aGoodPOlId.text = aGoodsArrivalItem.getOrderNumber().toString()
            product_code.text = aGoodsArrivalItem.getProductCode()
            productname.text = aGoodsArrivalItem.getProductsName()
            gb_number_txt.text = aGoodsArrivalItem.getPalletBarcode()
            qty.text = aGoodsArrivalItem.getPickedQty()
            aGoodArrivalId.gravity = Gravity.RIGHT
            // Even positions get gray and odd positions get white, so row 0 is gray, row 1 white,
            // row 2 gray, and so on.
            if(position % 2 == 0){
                aRootLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_gray))
            }else{
                aRootLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
            }
            // The picked date must be non-null, and it is reformatted from year-month-day with
            // dashes to day/month/year with slashes.
            goods_arrival_date.text = TKHelper().convertDateTime(
                aGoodsArrivalItem.getPickedDate()!!,
                "yyyy-MM-dd",
                "dd/MM/yyyy"
            )
            // A null supplier leaves the text null; otherwise the supplier value is looked up as a
            // business name in the local database.
            suppliername.text = aGoodsArrivalItem.getSupplier()?.let {
                mDBHelper.getBusinessName("Business",
                    it
                )
            }
            // Only the final row shows the spinner while more items load, e.g. with 10 rows only
            // position 9 shows it; every other row hides it so a recycled view does not keep a
            // spinner from an earlier bind.
            if(isSpinnerVisible){
                if(position == aWarehouseList.size - 1){
                    aLazyLoadProgressBar.visibility = View.VISIBLE
                }else{
                    aLazyLoadProgressBar.visibility = View.GONE
                }

            }else{
                aLazyLoadProgressBar.visibility = View.GONE
            }

            aRootLayout.setOnClickListener {
                val aPickFromWarehouseForm = COMMoveToInsideWareHouseDetail()

                val bundle = Bundle()
                bundle.putSerializable(
                    "pass_Module",
                    mObjectModule
                )
                bundle.putSerializable("wareHouse", aGoodsArrivalItem)
                bundle.putString("edit","edit")
                // The listener is handed over before the fragment is shown, so the detail screen
                // can report changes back.
                aPickFromWarehouseForm.updateListener(mUpdatListener, mObjectModule)
                mFragmentManager.updateContent(
                    aPickFromWarehouseForm,
                    "COMMoveToInsideWareHouseDetail",bundle
                )
            }
        }

    }

    override fun getFilter(): Filter {
        // One filter instance is created on first use and reused for every later call.
        if (aGoodsFilter == null) {
            aGoodsFilter = GoodsFilter()

        }
        return aGoodsFilter as GoodsFilter
    }
    inner class GoodsFilter : Filter() {

        /**
         * Returns empty results because the matching is done in publishResults, which Android's
         * Filter runs on the UI thread, so aWarehouseList changes on the thread that draws it.
         */
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val results = FilterResults()

            return results

        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            aFilterResult(constraint);

        }

    }


    private fun aFilterResult( constraint : CharSequence?) {
        // A fresh list replaces the shown one, so aSearchList stays intact even when both names
        // pointed at the same list before.
        aWarehouseList = ArrayList()
        if (constraint != null && constraint.isNotEmpty())
        {
            //keep the items whose warehouse item id contains the query
            val mSearched = aSearchList
            // Case-insensitive substring match in the default locale, e.g. the query "ab" keeps an
            // id "XAB1"; each item's warehouse item id must be non-null, since !! throws
            // otherwise.
            val mSearchedList = mSearched.filter { um->
                (um.getWHItemID()!!.lowercase(Locale.getDefault()).contains(constraint.toString().lowercase(Locale.getDefault())) || um.getWHItemID()!!.lowercase(Locale.getDefault()).contains(constraint.toString().lowercase(Locale.getDefault()))) }

            aWarehouseList.addAll(mSearchedList)
            // Tells the host screen whether any row matched, so it can react to an empty result.
            if (aWarehouseList.size > 0){
                comMoveToWarehouseList.searchResult(true)
            }else{
                comMoveToWarehouseList.searchResult(false)
            }
            notifyDataSetChanged()
        }
        else
        {
            //empty query: show every element of searchList again

            aWarehouseList.addAll(aSearchList)
            // With an empty or null query every source item is shown again, and the host still
            // learns whether the source itself is empty.
            if (aWarehouseList.size > 0){
                comMoveToWarehouseList.searchResult(true)
            }else{
                comMoveToWarehouseList.searchResult(false)
            }
            notifyDataSetChanged()
        }

    }
    // Only stores the flag; rows pick it up on their next bind, so the list must be refreshed for
    // the spinner to change.
    fun setProgressBarVisibility(visibility : Boolean){
        isSpinnerVisible = visibility
    }
    // Replaces only the filter source, while rows are still drawn from aWarehouseList, so the new
    // items appear after the next filter pass copies them in.
    fun update(aWareHouseHeaderList: ArrayList<PickFromWarehouseItems>) {
        aSearchList = aWareHouseHeaderList
        notifyDataSetChanged()
    }
}
