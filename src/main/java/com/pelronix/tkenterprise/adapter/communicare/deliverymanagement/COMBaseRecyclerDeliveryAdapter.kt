/*
 * Shows dispatch items in a RecyclerView, one row per item, with the product name, description,
 * dispatch and delivery quantities and a checkbox image. Rows read from the list passed to the
 * constructor, and update refills that same list object in place before a full redraw. Tapping the
 * checkbox flips isChecked directly on the item, so getDispatchValue returns the list with the
 * user's choices already applied. When isForEdit is true the checkbox image is disabled, so taps
 * on it do not toggle.
 */
package com.pelronix.tkenterprise.adapter.communicare.deliverymanagement

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.pojo.communicare.DispatchDeliveryItem
import com.pelronix.tkenterprise.webservice.CommonValues

class COMBaseRecyclerDeliveryAdapter(
    val mContext: Context,
    val aDispatchItemsList: ArrayList<DispatchDeliveryItem>,
    val isForEdit: Boolean = false) :
    RecyclerView.Adapter<COMBaseRecyclerDeliveryAdapter.ViewHolder>(), CommonValues {


    var aDispatchDeliveryList = ArrayList<DispatchDeliveryItem>()

    /**
     * Makes this property point at the constructor list, so both names share one list and update
     * changes what getItemCount and onBindViewHolder read.
     */
    init {
        aDispatchDeliveryList = aDispatchItemsList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflatedView = LayoutInflater.from(parent.context)
                .inflate(R.layout.delivery_management_supplier_row_item, parent, false)
        return ViewHolder(inflatedView)
    }

    override fun getItemCount(): Int {
        return aDispatchItemsList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(aDispatchItemsList[position], position)
    }

    /**
     * Returns the live list, not a copy, including any checkbox changes made by taps.
     */
    fun getDispatchValue(): ArrayList<DispatchDeliveryItem> {
        return aDispatchItemsList

    }

    /**
     * Empties and then refills the shared list, so any reference the caller kept to the original
     * list sees the new contents too.
     */
    fun update(aDispatchDetailList: ArrayList<DispatchDeliveryItem>) {
        aDispatchDeliveryList.clear()
        aDispatchDeliveryList.addAll(aDispatchDetailList)
        notifyDataSetChanged()
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val aProductCode: TextView = itemView.findViewById(R.id.dispatch_product_code)
        val aDispatchQty: TextView = itemView.findViewById(R.id.dispatch_qty_txt)
        val aProductDescription: TextView = itemView.findViewById(R.id.dispatch_product_description)
        val aDeliveryQty: TextView = itemView.findViewById(R.id.delivery_qty_txt)

        val aDispatchImg: ImageView = itemView.findViewById(R.id.dispatch_check_img)
        val aRootLayout: LinearLayout = itemView.findViewById(R.id.llParent)

        fun bindItems(aDispatchItems: DispatchDeliveryItem, position: Int) {
            aProductCode.text = aDispatchItems.productsName
            aDispatchQty.text = aDispatchItems.dispatchQty
            aProductDescription.text = aDispatchItems.productDescription
            aDeliveryQty.text = aDispatchItems.deliveryQty

            // A disabled view does not fire its click listener, so when isForEdit is true the
            // checked state stays fixed.
            aDispatchImg.isEnabled = !isForEdit
            if (aDispatchItems.isChecked) {
                aDispatchImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_checkbox_checked))
            } else {
                aDispatchImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_checkbox_unchecked))
            }

            // Toggle the checked state and redraw this row
            aDispatchImg.setOnClickListener { v: View? ->
                aDispatchItems.isChecked = !aDispatchItems.isChecked
                // adapterPosition is read when the click happens instead of using the bound
                // position, because the row may have moved since binding. Only this row is
                // redrawn, so its image matches the new state.
                notifyItemChanged(adapterPosition)
            }

        }
    }



}
