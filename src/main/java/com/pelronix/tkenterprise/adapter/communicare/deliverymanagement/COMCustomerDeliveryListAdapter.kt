/*
 * Shows dispatch headers in a RecyclerView, filters them by DP header ID, and opens a detail
 * screen for a tapped row. The adapter keeps two lists: aSearchList holds every loaded header, and
 * mDeliveryList holds the rows on screen. Filtering builds a new shown list from the full one,
 * while update() refills the full list and shows it again. Filter outcomes go back to the owning
 * COMCustomerDeliveryList through searchResult, and the flag set by setProgressBarVisibility
 * decides whether the last row shows a progress bar on its next bind.
 */
package com.pelronix.tkenterprise.adapter.communicare.deliverymanagement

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
import com.pelronix.tkenterprise.screens.communicare.deliverymanagement.COMCustomerDeliveryDetail
import com.pelronix.tkenterprise.screens.communicare.deliverymanagement.COMCustomerDeliveryList
import java.util.Locale

/**
 * mDeliveryList is a var because filtering replaces it with a new instance; the list passed in by
 * the caller is the one first shown and first searched.
 */
class COMCustomerDeliveryListAdapter(val mContext : FragmentActivity, var  mDeliveryList : ArrayList<DispatchHeader>,val comCustomerDeliveryList : COMCustomerDeliveryList, val mObjectModule: Module?) : RecyclerView.Adapter<COMCustomerDeliveryListAdapter.ViewHolder>() , Filterable {

    lateinit var mDBHelper : TKDbHelper
    // Unfiltered source list used when searching
    var aSearchList =ArrayList<DispatchHeader>()
    lateinit var mFragmentManager: TKFragmentManager
    /**
     * Created on the first getFilter call and reused after that.
     */
    var aGoodsFilter: GoodsFilter? = null
    /**
     * Read only while binding, so a change shows only after rows are bound again.
     */
    var isSpinnerVisible =false

    init {
        // Both names point to the same list until the first filter run gives mDeliveryList a new
        // instance. update() points both names at the same list again, so it always changes the
        // shown rows.
        aSearchList=mDeliveryList
        mDBHelper= TKDbHelper(mContext)
        mFragmentManager  = TKFragmentManager(mContext)
    }

     override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {


        // Inflated without attaching to the parent, because RecyclerView attaches the row itself.
        val v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activedeliveryarrival_list_item, parent, false)
        return ViewHolder(v)
    }

     override fun getItemCount(): Int {
        // Counts the shown list, so after a filter this is the number of matches, not the number
        // of loaded headers.
        return mDeliveryList.size
    }

     override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item =  mDeliveryList[position]
        holder.bindItems(item,position)

    }
    inner class ViewHolder : RecyclerView.ViewHolder {
        val aGoodArrivalId : TextView
        val aGoodPOlId : TextView
        val aDPNumber : TextView
        val goods_arrival_date : TextView
        val delivery_date : TextView
        val aRootLayout : LinearLayout
         val aLazyLoadProgressBar : ProgressBar
        constructor(itemView: View) : super(itemView) {
            aGoodArrivalId = itemView.findViewById(R.id.goods_arrival_id) as TextView
            aGoodPOlId = itemView.findViewById(R.id.goods_po_id) as TextView
            goods_arrival_date = itemView.findViewById(R.id.goods_arrival_date) as TextView
              delivery_date=itemView.findViewById(R.id.delivery_date) as TextView
            aRootLayout = itemView.findViewById<LinearLayout>(R.id.root_layout)
            aDPNumber = itemView.findViewById<TextView>(R.id.dpnumner_id)
            aLazyLoadProgressBar = itemView.findViewById(R.id.lazy_load_item_progress_bar)
        }

        fun bindItems(aDispatchHeader: DispatchHeader,position: Int) {
            aGoodArrivalId.setText(aDispatchHeader.getDRNumber())

            aDispatchHeader.getBusinessID()?.let { mDBHelper.getBusinessName("Business", it) }

            // The business name is looked up in the local database on every bind; a header with no
            // business ID sets null text.
            aGoodPOlId.setText(aDispatchHeader.getBusinessID()?.let { mDBHelper.getBusinessName("Business", it) })
            goods_arrival_date.setText(aDispatchHeader.getStatusde())

            // The text is always set, so a recycled row never keeps the DP number of the row it
            // showed before.
            aDPNumber.setText(if (aDispatchHeader.getDPNumber() != null) aDispatchHeader.getDPNumber() else "")

            // Alternates by adapter position: rows 0, 2 and 4 get gray, and rows 1, 3 and 5 get
            // white; after a filter the stripes follow the new positions.
            if (position % 2 == 0) {
                aRootLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_gray))

            } else {
                aRootLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))


            }

            // Expects getCreatedOn() to be non-null and in yyyy-MM-dd HH:mm:ss form, and shows
            // only day, month and year as dd/MM/yyyy.
            delivery_date.text = TKHelper().convertDateTime(aDispatchHeader.getCreatedOn()!!,"yyyy-MM-dd HH:mm:ss","dd/MM/yyyy")

            // The lazy-load spinner is shown only on the last row
            if (isSpinnerVisible) {

                // With 20 shown rows, the spinner appears only at position 19; every other branch
                // sets GONE, so a recycled row loses any spinner it showed before.
                if (position == mDeliveryList.size - 1) {
                    aLazyLoadProgressBar.visibility = View.VISIBLE
                } else {
                    aLazyLoadProgressBar.visibility = View.GONE
                }
            } else {
                aLazyLoadProgressBar.visibility = View.GONE
            }
            aRootLayout.setOnClickListener { var aDeliveryDetail = COMCustomerDeliveryDetail()
                val aBundle = Bundle()
                aBundle.putSerializable("DispatchRequestHeader", aDispatchHeader)
                aBundle.putSerializable("pass_Module", mObjectModule)
                // Dispatched is the default; a status of "1" is checked before statusde, so a
                // header with status "1" and statusde "Delivered" opens as Pending.
                aBundle.putString("Status", "Dispatched")
                if(aDispatchHeader.getStatus().equals("1")) {
                    aBundle.putString("Status", "Pending")
                }
                else if (aDispatchHeader.getStatusde().equals("Dispatched")) {
                    aBundle.putString("Status", "Dispatched")
                } else if (aDispatchHeader.getStatusde().equals("Delivered")) {
                    aBundle.putString("Status", "Delivered")
                }
                // The detail fragment receives the whole header and the module through the bundle.
                mFragmentManager.updateContent(aDeliveryDetail, "COMCustomerDeliveryDetail",aBundle)
            }

        }
    }
    override fun getFilter(): android.widget.Filter {
        if (aGoodsFilter == null) {
            aGoodsFilter = GoodsFilter()
        }
        return   aGoodsFilter!!
    }
    inner class GoodsFilter : android.widget.Filter() {
        /**
         * Does no work on the background thread and returns empty results, so the real filtering
         * runs in publishResults on the main thread.
         */
        override fun performFiltering(charSequence: CharSequence): FilterResults {
            return FilterResults()
        }

        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            aFilterResult(charSequence)
        }
    }
    private fun aFilterResult(constraint:CharSequence?) {
        // A fresh list is assigned so aSearchList, which may still be the same object, keeps every
        // loaded header.
        mDeliveryList = ArrayList()
        if (constraint != null && constraint.length > 0) {
                // Case-insensitive substring match on the DP header ID in the default locale: the
                // constraint "Ab" matches the ID "xab12" because both are lowercased. Each header
                // here needs a non-null DP header ID.
                var list = aSearchList
                    .filter { it.getDPHeaderID()!!.lowercase(Locale.getDefault()).contains(constraint.toString().lowercase(Locale.getDefault())) }
                    .toList()

            mDeliveryList.addAll(list)

            if(mDeliveryList.size>0){
                // Reports to the screen whether the result has any rows.
                comCustomerDeliveryList.searchResult(true)
            }
            else{
                comCustomerDeliveryList.searchResult(false)

            }
            notifyDataSetChanged()
        } else {
            // An empty or null constraint shows every loaded header again.
            mDeliveryList.addAll(aSearchList)

            if(mDeliveryList.size>0){
                comCustomerDeliveryList.searchResult(true)
            }
            else{
                comCustomerDeliveryList.searchResult(false)

            }
            notifyDataSetChanged()
        }

    }
    fun update(aDeliveryRequest: ArrayList<DispatchHeader>) {
        // Refills the full list in place and points the shown list at it, which ends any active
        // filter and shows all the given headers.
        aSearchList.clear()
        aSearchList.addAll(aDeliveryRequest)
        mDeliveryList = aSearchList
        notifyDataSetChanged()
    }
    fun setProgressBarVisibility(visibility : Boolean){
        // This does not call notifyDataSetChanged; the caller must cause a rebind before the last
        // row's spinner changes.
        isSpinnerVisible=visibility

    }
}
