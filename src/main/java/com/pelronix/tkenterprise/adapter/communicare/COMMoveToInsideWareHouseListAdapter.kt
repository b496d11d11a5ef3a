/*
 * Shows warehouse header records in a RecyclerView and narrows them by a search text that matches
 * either the WH number or the GA number. Two list fields share the work: aSearchList holds the
 * full set and aWarehouseList holds the rows on screen, and after init or update both point at the
 * same list object. A filter pass rebuilds aWarehouseList from aSearchList, reports to the screen
 * whether any rows remain, and refreshes the view. Tapping a row opens the detail fragment for
 * that record. A flag can show a loading spinner on the last row.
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
import com.pelronix.tkenterprise.screens.communicare.COMMoveInsideWarehouseList
import com.pelronix.tkenterprise.screens.communicare.COMMoveToInsideWareHouseDetail

import java.util.Locale

class COMMoveToInsideWareHouseListAdapter(

    val mContext: FragmentActivity,
    var aWarehouseList: ArrayList<WareHouseHeader>,
    val comMoveToWarehouseList: COMMoveInsideWarehouseList,
    val mObjectModule: Module,
    val mUpdatListener: UpdateListener
    ) : RecyclerView.Adapter<COMMoveToInsideWareHouseListAdapter.ViewHolder>(), Filterable {

    lateinit var mDBHelper: TKDbHelper
    var isSpinnerVisible = false
    lateinit var mFragmentManager: TKFragmentManager
    /**
     * Created on the first getFilter call and returned again on every later call.
     */
    var aGoodsFilter: GoodsFilter? = null
    var aSearchList: ArrayList<WareHouseHeader> = arrayListOf()

    init {
        this.aSearchList = ArrayList()
        // This assigns the same list object, not a copy, so the two fields alias each other until
        // a filter pass runs.
        aSearchList = aWarehouseList
        mDBHelper = TKDbHelper(mContext)
        mFragmentManager = TKFragmentManager(mContext)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.movetowarehouse_row_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The count comes from the shown rows, so it drops after a filter that matches fewer
        // records.
        return aWarehouseList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val lineItem = aWarehouseList[position]
        holder.bindItems(lineItem, position)
    }


    override fun getFilter(): Filter {

        if (aGoodsFilter == null) {

            aGoodsFilter = GoodsFilter()
        }

        return aGoodsFilter as GoodsFilter
    }

    private fun aFilterResult(constraint: CharSequence?) {

        // A new list is made before anything is added, because while the fields alias each other,
        // clearing and refilling the current list would also empty aSearchList.
        aWarehouseList = ArrayList()

        if (constraint != null && constraint.isNotEmpty()) {

            val aFilterResult: MutableList<WareHouseHeader> = java.util.ArrayList()

            for (wareHouseHeader in aSearchList) {

                // Both sides are lowercased with the default locale, so the search "wh1" matches
                // "WH10". The else-if adds a record only once, even when both numbers match.
                if (wareHouseHeader.getWHNumber()!!.lowercase(Locale.getDefault()).contains(
                        constraint.toString()
                            .lowercase(Locale.getDefault())
                    )
                ) {

                    aFilterResult.add(wareHouseHeader)
                } else if (wareHouseHeader.getGANumber()!!.lowercase(Locale.getDefault()).contains(
                        constraint.toString()
                            .lowercase(Locale.getDefault())
                    )
                ) {

                    aFilterResult.add(wareHouseHeader)

                }
            }

            aWarehouseList.addAll(aFilterResult)

            // The screen's searchResult receives true when at least one row remains and false when
            // none do.
            if (aWarehouseList.size > 0) {

                comMoveToWarehouseList.searchResult(true)

            } else {

                comMoveToWarehouseList.searchResult(false)

            }

            notifyDataSetChanged()

        } else {

            // A null or empty search text restores every record from aSearchList.
            aWarehouseList.addAll(aSearchList)

            if (aWarehouseList.size > 0) {

                comMoveToWarehouseList.searchResult(true)

            } else {

                comMoveToWarehouseList.searchResult(false)

            }

            notifyDataSetChanged()

        }
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val aGoodArrivalId: TextView
        val aGoodPOlId: TextView
        val goods_arrival_date: TextView
        val goods_arrival_status: TextView
        val aRootLayout: LinearLayout
        val aLazyLoadProgressBar: ProgressBar

        init {
            aGoodArrivalId = itemView.findViewById(R.id.goods_arrival_id)
            aGoodPOlId = itemView.findViewById(R.id.goods_po_id)
            goods_arrival_date = itemView.findViewById(R.id.goods_arrival_date)
            goods_arrival_status = itemView.findViewById(R.id.goods_po_status)
            aRootLayout = itemView.findViewById(R.id.root_layout)
            aLazyLoadProgressBar = itemView.findViewById(R.id.lazy_load_progress_bar)
        }

        fun bindItems(aWareHouseItems: WareHouseHeader, position: Int) {

            aGoodArrivalId.text = aWareHouseItems.getWHNumber()
            aGoodPOlId.text = aWareHouseItems.getGANumber()
            goods_arrival_status.text = aWareHouseItems.getStatus()

            // Even positions get a gray background and odd positions get white, so row 0 is gray
            // and row 1 is white. Both branches set a colour because recycled holders keep the
            // colour of their previous row.
            if (position % 2 == 0) {
                aRootLayout.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.bg_gray
                    )
                )
            } else {
                aRootLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
            }

            // Converts the creation timestamp from the year-first pattern with time to a day-first
            // date with no time.
            goods_arrival_date.text = TKHelper().convertDateTime(
                aWareHouseItems.getCreatedOn()!!,
                "yyyy-MM-dd HH:mm:ss",
                "dd/MM/yyyy"
            )

            //Manage Progress Bar


            if (isSpinnerVisible) {

                // With the flag on, only the final row shows the spinner, so in a list of 10 rows
                // it appears at position 9. Every other case hides it, which clears any spinner
                // left on a recycled holder.
                if (position == aWarehouseList.size - 1) {

                    aLazyLoadProgressBar.visibility = View.VISIBLE

                } else {

                    aLazyLoadProgressBar.visibility = View.GONE

                }

            } else {

                aLazyLoadProgressBar.visibility = View.GONE

            }

            // Each tap builds a bundle with the module, this record and an "edit" marker. It hands
            // the update listener to the detail fragment before the fragment manager shows it
            // under its tag.
            aRootLayout.setOnClickListener {


                val comMoveToWareHouseDetailFragment = COMMoveToInsideWareHouseDetail()
                val bundles = Bundle()
                bundles.putSerializable("pass_Module", mObjectModule)
                bundles.putSerializable("wareHouse", aWareHouseItems)
                bundles.putString("edit", "edit")
                comMoveToWareHouseDetailFragment.updateListener(mUpdatListener, mObjectModule)
                mFragmentManager.updateContent(
                    comMoveToWareHouseDetailFragment,
                    "COMMoveToInsideWareHouseDetail",
                    bundles
                )
            }
        }

    }

    // Filters the warehouse list by warehouse or goods arrival number
    inner class GoodsFilter :
        Filter() {
        /**
         * No work is done on this side, so the results are empty. All matching happens in
         * publishResults, which Filter runs on the main thread.
         */
        override fun performFiltering(constraint: CharSequence): FilterResults {
            return FilterResults()
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            aFilterResult(constraint)
        }
    }

    // Set Spinner Visibility
    fun setProgressBarVisibility(visibility: Boolean) {
        // This method does not refresh the list, so a change appears only when rows are next
        // bound.
        isSpinnerVisible = visibility
    }

    // Update the Adapter
    fun update(aWareHouseHeaderList: ArrayList<WareHouseHeader>) {

        // The search source and the shown rows both take the new list, as in init; the next
        // filter pass copies from this list.
        aSearchList = aWareHouseHeaderList
        aWarehouseList = aWareHouseHeaderList
        notifyDataSetChanged()
    }
}
