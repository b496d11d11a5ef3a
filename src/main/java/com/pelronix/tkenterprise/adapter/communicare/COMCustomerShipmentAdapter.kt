/*
 * Shows shipment arrival/collection headers in a RecyclerView, one row per item, and lets the list
 * be narrowed by a text search on SANumber and CSNumber. aSearchList holds the full set and
 * aWarehouseList holds the rows on screen. Filtering rebuilds the rows from the full set and tells
 * the hosting list screen whether any row matched. Tapping a row packs the item, module and screen
 * type into a bundle and opens the details fragment through the fragment manager. The host can
 * show a loading spinner on the last row.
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
import com.pelronix.tkenterprise.pojo.communicare.ShipmentArrivalCollectionHeader
import com.pelronix.tkenterprise.screens.communicare.COMShipmentACDetails
import com.pelronix.tkenterprise.screens.communicare.COMShipmentACList
import java.util.Locale

class COMCustomerShipmentAdapter(
    val mContext: FragmentActivity,
     var aWarehouseList: ArrayList<ShipmentArrivalCollectionHeader>,
    val comMoveToWarehouseList: COMShipmentACList,
    val mObjectModule : Module,
    val screenType: String) :
    RecyclerView.Adapter<COMCustomerShipmentAdapter.ViewHolder>(), Filterable {
    /**
     * Read only in bindItems, so changing it does not redraw any row by itself.
     */
    var isSpinnerVisible = false
    var aGoodsFilter: GoodsFilter? = null
    /**
     * Full unfiltered set that aFilterResult rebuilds the displayed rows from.
     */
    var aSearchList: ArrayList<ShipmentArrivalCollectionHeader> = ArrayList()
    lateinit var mDBHelper: TKDbHelper
    lateinit var mFragmentManager: TKFragmentManager

    init {
        // Both names point at the same list until the first filter run gives aWarehouseList a new
        // ArrayList. Until then, update also changes the displayed rows. After that, update
        // changes only aSearchList, and new rows appear after the next filter.
        aSearchList = aWarehouseList
        mDBHelper = TKDbHelper(mContext)
        mFragmentManager = TKFragmentManager(mContext)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.customer_shipment_row_item, parent, false)

        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        // Counts the displayed, possibly filtered, rows rather than aSearchList.
        return aWarehouseList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val wareHouseItems = aWarehouseList[position]
        holder.bindItems(wareHouseItems, position)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val aCustomerName: TextView = itemView.findViewById(R.id.customer_name_TXT)
        val aGoodShipmentId: TextView = itemView.findViewById(R.id.goods_shipment_id)
        val aGoodPOlId: TextView = itemView.findViewById(R.id.goods_po_id)
        val goods_arrival_date: TextView = itemView.findViewById(R.id.goods_arrival_date)
        val pallet_count: TextView = itemView.findViewById(R.id.pallets_count)
        val box_count: TextView = itemView.findViewById(R.id.boxes_count)
        val shipment_status: TextView = itemView.findViewById(R.id.shipment_ar_status)
        val aRootLayout: LinearLayout = itemView.findViewById(R.id.root_layout)
        val aLazyLoadProgressBar: ProgressBar =
            itemView.findViewById(R.id.moveToWarehouse_lazy_load_progress_bar)


        fun bindItems(aWareHouseItems: ShipmentArrivalCollectionHeader, position: Int) {
            aCustomerName.text = aWareHouseItems.CustName
            aGoodShipmentId.text = aWareHouseItems.SANumber
            aGoodPOlId.text = aWareHouseItems.CSNumber
            shipment_status.text = aWareHouseItems.Status
            // A blank or null count becomes 0. Any other text must parse as an integer, or toInt
            // throws NumberFormatException.
            val boxes: Int = aWareHouseItems.NoOfBoxes.let {
                if (!it.isNullOrBlank()) it.toInt() else 0
            }
            val pallets: Int = aWareHouseItems.NoOfPallets.let {
                if (!it.isNullOrBlank()) it.toInt() else 0
            }

            // Only counts above 1 take the plural, so 0 reads "0 Pallet" and 3 reads "3 Pallets".
            pallet_count.text = "$pallets ${if (pallets > 1) "Pallets" else "Pallet"}"
            box_count.text = "$boxes ${if (boxes > 1) "Boxes" else "Box"}"
            // Even positions are gray and odd positions white, so rows are striped by adapter
            // position.
            if (position % 2 == 0)
                aRootLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_gray))
            else
                aRootLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))


            // CreatedOn must be non-null. It is reformatted from yyyy-MM-dd HH:mm:ss to
            // dd/MM/yyyy, which drops the time.
            goods_arrival_date.text =
                TKHelper().convertDateTime(
                    aWareHouseItems.CreatedOn!!,
                    "yyyy-MM-dd HH:mm:ss",
                    "dd/MM/yyyy"
                )
            // While more pages are loading, show the spinner on the last row only
            if (isSpinnerVisible) {
                if (position == aWarehouseList.size - 1)
                    aLazyLoadProgressBar.visibility = View.VISIBLE
                else
                    aLazyLoadProgressBar.visibility = View.GONE
            } else
                aLazyLoadProgressBar.visibility = View.GONE


            // The listener captures this bind's item, so a recycled holder gets a fresh listener
            // for its current item on every bind.
            aRootLayout.setOnClickListener {
                val bundle = Bundle()
                bundle.putSerializable("Shipment Collections", aWareHouseItems)
                bundle.putString(
                    "edit",
                    "edit"
                )
                bundle.putString(
                    "SCREEN",
                    screenType
                )
                bundle.putSerializable(
                    "pass_Module",
                   mObjectModule
                )
                bundle.putString(
                    "edit",
                    "edit"
                )
                mFragmentManager.updateContent(
                    COMShipmentACDetails(),
                    COMShipmentACDetails::class.java.simpleName,
                    bundle
                )
            }

        }
    }

    override fun getFilter(): Filter {
        // Created once on first request and reused by every later getFilter call.
        if (aGoodsFilter == null) {
            aGoodsFilter = GoodsFilter()
        }
        return aGoodsFilter as GoodsFilter
    }

    /**
     * Runs on the UI thread from publishResults. A non-empty constraint keeps the items whose
     * SANumber or CSNumber contains it, ignoring case under the default locale, so "ab" matches
     * "XAB12". A null or empty constraint restores every item of aSearchList. In both cases the
     * host learns whether any row is left, and then all rows are redrawn.
     */
    private fun aFilterResult(constraint: CharSequence?) {
        aWarehouseList = ArrayList()
        if (constraint != null && constraint.isNotEmpty()) {
            val vWareHouseList: ArrayList<ShipmentArrivalCollectionHeader> = this.aSearchList
            val filteredList: ArrayList<ShipmentArrivalCollectionHeader> = ArrayList()
            val wareHouseSize = vWareHouseList.size

            for (i in 0 until wareHouseSize) {
                val wareHouse = vWareHouseList[i]
                // Both numbers are asserted non-null, so a missing number throws during filtering.
                // CSNumber is only checked when SANumber does not match.
                if (wareHouse.SANumber!!.lowercase(Locale.getDefault()).contains(constraint.toString().lowercase(Locale.getDefault()))
                    || wareHouse.CSNumber!!.lowercase(Locale.getDefault()).contains(constraint.toString().lowercase(Locale.getDefault()))
                )
                    filteredList.add(wareHouse)
            }
            aWarehouseList.addAll(filteredList)
            if (aWarehouseList.size > 0)
                comMoveToWarehouseList.searchResult(true)
            else
                comMoveToWarehouseList.searchResult(false)
            notifyDataSetChanged()
        } else {
            aWarehouseList.addAll(aSearchList)
            if (aWarehouseList.size > 0)
                comMoveToWarehouseList.searchResult(true)
            else
                comMoveToWarehouseList.searchResult(false)
            notifyDataSetChanged()
        }
    }

    // The actual filtering is done on the UI thread in publishResults
    inner class GoodsFilter : Filter() {
        /**
         * Does no work here and returns empty results, so publishResults receives only the raw
         * constraint.
         */
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val filterResults = FilterResults()
            return filterResults
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            aFilterResult(constraint)
        }

    }

    /**
     * Only sets the flag, so the caller must notify the adapter before the spinner appears on or
     * leaves the last row.
     */
    fun setProgressBarVisibility(visibility: Boolean) {
        isSpinnerVisible = visibility
    }

    /**
     * The parameter shadows the property of the same name, so aWarehouseList here is the argument.
     * Its items replace the full set, and all rows are redrawn. See init for when this also
     * reaches the displayed rows.
     */
    fun update(
        aWarehouseList: ArrayList<ShipmentArrivalCollectionHeader>) {
        aSearchList.clear()
        aSearchList.addAll(aWarehouseList)
        notifyDataSetChanged()
    }

}
