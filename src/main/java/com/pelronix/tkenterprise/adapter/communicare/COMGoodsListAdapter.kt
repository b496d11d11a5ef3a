/*
 * Shows goods arrival headers in a RecyclerView and filters them by text against their GA and PO
 * header IDs. It keeps two lists: aSearchList holds the full set, and aGoodsArrivalHeaderList
 * holds the rows on screen. Filtering rebuilds the on-screen list from the full set and tells
 * COMGoodsArrivalList whether any row matched. Each row shows its numbers, status, counts, the
 * supplier's business name from TKDbHelper and the creation date, and a tap opens
 * COMGoodsArrivalDetails through TKFragmentManager.
 */
package com.pelronix.tkenterprise.adapter.communicare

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
import com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalHeader
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.screens.communicare.COMGoodsArrivalDetails
import com.pelronix.tkenterprise.screens.communicare.COMGoodsArrivalList
import java.util.Locale

class COMGoodsListAdapter(
    val mContext: FragmentActivity,
    var aGoodsArrivalHeaderList: ArrayList<GoodsArrivalHeader>,
    val comGoodsArrivalList: COMGoodsArrivalList,
    val mObjectModule: Module
) : RecyclerView.Adapter<COMGoodsListAdapter.ViewHolder>() , Filterable{
    /**
     * Full unfiltered set that every filter pass starts from. Until the first filter runs it is
     * the same object as aGoodsArrivalHeaderList, so update changes the visible rows too. After a
     * filter pass the visible list is a separate copy.
     */
    var aSearchList : ArrayList<GoodsArrivalHeader> =arrayListOf()
    lateinit var mFragmentManager: TKFragmentManager
    /**
     * Read only inside bindItems, so a change shows up on the next bind.
     */
    var isSpinnerVisible: Boolean = false
    lateinit var mDBHelper : TKDbHelper
    init {
        aSearchList = aGoodsArrivalHeaderList
        mDBHelper = TKDbHelper(mContext)
        this.mFragmentManager = TKFragmentManager(mContext)
    }

    var aGoodsFilter: GoodsFilter? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.goodsarrival_stock_list_item, parent, false))
    }

    override fun getItemCount(): Int {
     return aGoodsArrivalHeaderList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val aGoodsHeader: GoodsArrivalHeader = aGoodsArrivalHeaderList[position]
        holder.bindItems(aGoodsHeader,position = position)
    }

    /**
     * Creates the filter on first use and returns the same instance after that.
     */
    override fun getFilter(): Filter {
        if (aGoodsFilter == null)
            aGoodsFilter = GoodsFilter()
        return aGoodsFilter as GoodsFilter
    }

    inner class GoodsFilter : Filter() {
        /**
         * Returns empty results. The matching is done in publishResults, which Filter runs on the
         * UI thread, so the list is only ever changed on that thread.
         */
        override fun performFiltering(constraint: CharSequence): FilterResults {
            return FilterResults()
        }
        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            aFilterResult(constraint)
        }
    }
    /**
     * Each call replaces the visible list with a new ArrayList, so aSearchList is never modified
     * by filtering.
     */
    private fun aFilterResult(constraint: CharSequence?) {
        aGoodsArrivalHeaderList = ArrayList()
        if ((constraint != null) && constraint.isNotEmpty() ) {
            val query = constraint.toString().lowercase(Locale.getDefault())
            // The match is case-insensitive and on substrings; for example, the query "ga1"
            // matches a gaHeaderID of "GA123". Both IDs must be non-null here because of the !!
            // assertions.
            aGoodsArrivalHeaderList.addAll(aSearchList.filter {
                (it.gaHeaderID?.lowercase(Locale.getDefault())!!.contains(query)) || (it.poHeaderID?.lowercase(Locale.getDefault())!!.contains(query))
            })
        } else {
            aGoodsArrivalHeaderList.addAll(aSearchList)
        }
        // Reports false whenever nothing is shown, which includes an empty constraint with an
        // empty source list.
        comGoodsArrivalList.searchResult(aGoodsArrivalHeaderList.size > 0)
        notifyDataSetChanged()
    }
     /**
      * Replaces the contents of the full set in place. If a filter has already run, the visible
      * rows stay the same until the next filter pass.
      */
     fun update(aWarehouseList :  ArrayList<GoodsArrivalHeader> ) {
       aSearchList.clear()
       aSearchList.addAll(aWarehouseList)
         notifyDataSetChanged()
    }
    fun setProgressBarVisibility(visibility: Boolean) {
        this.isSpinnerVisible = visibility
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val aCustomerName: TextView =itemView.findViewById(R.id.Customer_name)
        val aGoodArrivalId  : TextView =itemView.findViewById(R.id.ga_number)
        val aGoodPOlId  : TextView =itemView.findViewById(R.id.goods_po_id)
        val aNo_pallet : TextView =itemView.findViewById(R.id.no_pallet)
        val aNo_boxes : TextView =itemView.findViewById(R.id.no_boxes)
        val aGoodPOlstatus  : TextView =itemView.findViewById(R.id.goods_po_status)
        val goods_arrival_date : TextView =itemView.findViewById(R.id.goods_arrival_date)
        val aRootLayout : LinearLayout =itemView.findViewById(R.id.root_layout)
        val aLazyLoadProgressBar   : ProgressBar = view.findViewById(R.id.lazy_load_progress_bar)
        @SuppressLint("SetTextI18n")
        fun bindItems(aGoodsArrivalHeader: GoodsArrivalHeader, position: Int) {
            aGoodArrivalId.text = aGoodsArrivalHeader.gaNumber
            aGoodPOlId.text = aGoodsArrivalHeader.pO_Number
            // When this preference is "1", the counts are hidden and the Arrived and Partially
            // Arrived statuses get a breakdown suffix.
            val aStockRequiredPref = TKPrefs.getString("CommunicareStockRequiredEnabled","")
            if (aStockRequiredPref == "1"){
                aNo_boxes.visibility = View.GONE
                aNo_pallet.visibility = View.GONE
                if (aGoodsArrivalHeader.status == "Arrived" || aGoodsArrivalHeader.status == "Partially Arrived") {
                    aGoodPOlstatus.text = "${aGoodsArrivalHeader.status} - Awaiting Goods BreakDown"
                }else{
                    aGoodPOlstatus.text = aGoodsArrivalHeader.status
                }
            } else {
                aGoodPOlstatus.text = aGoodsArrivalHeader.status
            }
            // A null or blank count becomes 0. Text that is not an integer makes toInt throw
            // NumberFormatException.
            val existingBoxCount = if (!aGoodsArrivalHeader.no_Boxs.isNullOrBlank()) aGoodsArrivalHeader.no_Boxs!!.toInt() else 0
            val existingPalletCount = if (!aGoodsArrivalHeader.no_Pallets.isNullOrBlank()) aGoodsArrivalHeader.no_Pallets!!.toInt() else 0

             // Only counts above 1 take the plural form: 3 gives "3 Pallets", while 1 and 0 give
             // "1 Pallet" and "0 Pallet".
             aNo_pallet.text = "$existingPalletCount ${if (existingPalletCount>1) "Pallets" else "Pallet"}"
             aNo_boxes.text = "$existingBoxCount ${if (existingBoxCount>1) "Boxes" else "Box"}"
            // Rows alternate background colour: position 0 is gray, position 1 is white, and so
            // on.
            if (position % 2 == 0)
                aRootLayout.setBackgroundColor(ContextCompat.getColor(mContext,R.color.bg_gray))
            else
                aRootLayout.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white))
            // If the supplier is null, the text is set to null and the row shows no name.
            aCustomerName.text = aGoodsArrivalHeader.supplier?.let {
                mDBHelper.getBusinessName(
                    "Business",
                    it)
            }
            val aDateHelper : TKHelper  = TKHelper()
            // createdOn must be non-null. It is converted from the full date-time pattern to a
            // day/month/year string.
            goods_arrival_date.text = aDateHelper.convertDateTime(aGoodsArrivalHeader.createdOn!!,"yyyy-MM-dd HH:mm:ss","dd/MM/yyyy")
            aRootLayout.setOnClickListener {
                val bundle = Bundle()
                // The details screen receives the header, the module and an "edit" marker under
                // these keys.
                bundle.putSerializable("GoodsArrival", aGoodsArrivalHeader)
                bundle.putSerializable("pass_Module", mObjectModule)
                bundle.putSerializable("edit", "edit")
                mFragmentManager.updateContent(COMGoodsArrivalDetails(),
                 "COMGoodsArrivalDetails",
                    bundle)
            }
            // The lazy-load spinner is shown only on the last row
            if (isSpinnerVisible) {
                // Every branch sets the visibility explicitly, because recycled holders would
                // otherwise keep the spinner state of the row they showed before.
                if (position == aGoodsArrivalHeaderList.size - 1)
                    aLazyLoadProgressBar.visibility = View.VISIBLE
                else aLazyLoadProgressBar.visibility = View.GONE
            } else {
                aLazyLoadProgressBar.visibility = View.GONE
            }
        }
    }

}
