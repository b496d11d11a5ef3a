/*
 * Shows the storage locations that dispatch items can be picked from as RecyclerView rows, and
 * tracks the quantity and check state the user enters. Each row shows the building, isle, level,
 * position, bin, package and location quantity of one DispatchItemsPick. In edit mode every row
 * shows the fixed delivery-request quantity read-only. Otherwise it reflects the item's own
 * scanned, edit, focus and checked flags. aSearchList and aDispatchList are one shared list, so
 * update() and addFieldbyPosition() both change what getItemCount() and onBindViewHolder() read,
 * and retrieveData() later collects the checked items.
 */
package com.pelronix.tkenterprise.adapter.communicare

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.communicare.DeliveryRequestHeader
import com.pelronix.tkenterprise.pojo.communicare.DeliveryRequestItems
import com.pelronix.tkenterprise.pojo.communicare.DispatchItemsPick

/**
 * isForEdit chooses between a read-only review of the delivery request and interactive picking;
 * comDispatchProductList is called back when a row's barcode icon is tapped.
 */
class COMDispatchProductListAdapter(
    val mContext: FragmentActivity,
    val aDispatchList: ArrayList<DispatchItemsPick>,
    val mObjectModule: Module,
    val comDispatchProductList: setProductSelectListener,
    val isForEdit: Boolean = false,
    val mDeliveryRequest: DeliveryRequestItems,
    val mDeliveryRequestHeader: DeliveryRequestHeader?,
    val mDispatchItemsPickList: ArrayList<DispatchItemsPick>
) : RecyclerView.Adapter<COMDispatchProductListAdapter.ViewHolder>() {


    lateinit var mFragmentManager: TKFragmentManager
    var aSearchList: ArrayList<DispatchItemsPick>
    lateinit var mDBHelper: TKDbHelper
    /**
     * A null requestQty falls back to "0", so mDeliveryQty becomes 0. A non-numeric value such as
     * "2.5" makes toInt() throw while the adapter is being built.
     */
    val mQty = mDeliveryRequest.requestQty ?: "0"
    var mDeliveryQty = mQty.toInt()

    init {
        aSearchList = ArrayList()
        // This replaces the empty list created just above with the constructor's list itself, so
        // clearing or filling aSearchList clears or fills aDispatchList too.
        aSearchList = aDispatchList
        mDBHelper = TKDbHelper(mContext)
        mFragmentManager = TKFragmentManager(mContext)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.dispatch_product_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return aDispatchList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // gets the item at the given position
        val aDispatchItem = aDispatchList[position]

        // binds the item to the row
        holder.bindItems(aDispatchItem)
    }

    /**
     * Builds a new list of only the checked items, in display order. For example, if rows 0 and 2
     * of three are checked, it returns those two and leaves the adapter's list unchanged.
     */
    fun retrieveData(): List<DispatchItemsPick> {
        val aDatalist: ArrayList<DispatchItemsPick> = ArrayList()
        aDispatchList.forEachIndexed { index, element ->
            if (element.isChecked) {
                aDatalist.add(element)
            }

        }

        return aDatalist
    }

    /**
     * Visibility is set both ways because rows are recycled and could otherwise keep an icon state
     * from a previously bound item.
     */
    private fun setEditVerifyIMG(b: Boolean, aImgView: ImageView?) {
        if (b) {
            aImgView?.visibility = View.VISIBLE
        } else {
            aImgView?.visibility = View.GONE
        }
    }

    /**
     * The icon shows only when the item is in edit state and the caller passes true. A false flag
     * always hides it.
     */
    private fun setbarcodeImage(aDispatchItem: DispatchItemsPick, aImg: ImageView?, b: Boolean) {
        if (aDispatchItem.isEdit && b) {
            aImg?.visibility = View.VISIBLE
        } else {
            aImg?.visibility = View.GONE
        }
    }

    private fun setVerifyIMG(
        aDispatchItem: DispatchItemsPick,
        aImgView: ImageView
    ) {
        // A single isPositionScanned flag drives all five location icons, so they appear or hide
        // together.
        if (aDispatchItem.isPositionScanned) {
            aImgView.visibility = View.VISIBLE
        } else {
            aImgView.visibility = View.GONE
        }
    }


    private fun setEmptyDispatch() {

        Toast.makeText(
            mContext,
            "Kindly enter full delivery qty",
            Toast.LENGTH_SHORT
        )
            .show()
    }

    /**
     * Sums every non-blank dispatchQty. For example, "3", null, "" and "5" give 8. A value that is
     * not an integer throws NumberFormatException.
     */
    private fun getTotalDispatchCount(): Int {
        var aDispatchCount = 0
        for (i in 0 until aDispatchList.size) {
            val aDispatch_item = aDispatchList[i]
            if (aDispatch_item.dispatchQty != null
                && aDispatch_item.dispatchQty?.isNotBlank() == true
            ) {
                aDispatchCount += aDispatch_item.dispatchQty.toString().toInt()
            }
        }

        return aDispatchCount
    }


    /**
     * Looks up all row views once per holder, so each later bind only sets text and visibility.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val aBuildingId = itemView.findViewById<TextView>(R.id.dispatch_product_building_TXT)

        val aIsleId = itemView.findViewById<TextView>(R.id.dispatch_product_isle_TXT)

        val aLevelId = itemView.findViewById<TextView>(R.id.dispatch_product_level_TXT)

        val aLocationQty = itemView.findViewById<TextView>(R.id.dispatch_product_qty_location_TXT)

        val aPositionId = itemView.findViewById<TextView>(R.id.dispatch_product_position_TXT)

        val aBinId = itemView.findViewById<TextView>(R.id.dispatch_product_bin_TXT)

        val aPackageId = itemView.findViewById<TextView>(R.id.dispatch_product_package_TXT)

        val aDispatchQty = itemView.findViewById<EditText>(R.id.dispatch_product_qty_edit)

        val aBuildingImg = itemView.findViewById<ImageView>(R.id.dispatch_product_building_IMG)

        val aIsleImg = itemView.findViewById<ImageView>(R.id.dispatch_product_isle_IMG)

        val aLevelImg = itemView.findViewById<ImageView>(R.id.dispatch_product_level_IMG)

        val aPositionImg = itemView.findViewById<ImageView>(R.id.dispatch_product_position_IMG)

        val aBinImg = itemView.findViewById<ImageView>(R.id.dispatch_product_bin_IMG)

        val aBarcodeImg = itemView.findViewById<ImageView>(R.id.total_active_img)

        val aPackageImg = itemView.findViewById<ImageView>(R.id.dispatch_product_package_IMG)

        fun bindItems(aDispatchItem: DispatchItemsPick) {
            // retrieving building,isle,level,location from dispatch
            aBuildingId.text = aDispatchItem.buildingsName ?: ""
            aIsleId.text = aDispatchItem.islesName ?: ""
            aLevelId.text = aDispatchItem.levelsName ?: ""
            aPositionId.text = aDispatchItem.positionsName ?: ""
            aBinId.text = aDispatchItem.binsName ?: ""
            // For example, palletName "P1" with no pallet barcode and boxBarcode "B9" shows "P1 -
            // B9". A missing name gives " - B9".
            aPackageId.text =
                "" + (aDispatchItem.palletName ?: "") + " - " + (if (aDispatchItem.palletBarcode.isNullOrEmpty()) {

                    aDispatchItem.boxBarcode ?: ""
                } else {
                    aDispatchItem.palletBarcode ?: ""
                })

            aLocationQty.text = aDispatchItem.locQty
            aPackageId.visibility = View.VISIBLE
            aBinId.visibility = View.VISIBLE

            // shows the delivery qty in the edit box
            if (isForEdit) {
                // In edit mode every row shows the same request-level mDeliveryQty, not the item's
                // own dispatchQty, and the field is disabled so it can't be changed.
                aLocationQty.visibility = View.VISIBLE
                aDispatchQty.setText(mDeliveryQty.toString())
                aDispatchQty.isEnabled = false
                aDispatchQty.setTextColor(ContextCompat.getColor(mContext, R.color.gray_font))
                setEditVerifyIMG(true, aBuildingImg)
                setEditVerifyIMG(true, aIsleImg)
                setEditVerifyIMG(true, aLevelImg)
                setEditVerifyIMG(true, aPositionImg)
                setEditVerifyIMG(true, aBinImg)
                aBarcodeImg?.visibility = View.VISIBLE
            } else {
                aDispatchQty.setText(
                    if (aDispatchItem.dispatchQty != null && aDispatchItem.dispatchQty!!.isNotBlank()) {
                        aDispatchItem.dispatchQty.toString()

                    } else {
                        ""
                    }
                )
                // Focus is requested or cleared explicitly so that a recycled view does not keep
                // the focus from another row.
                if (aDispatchItem.isFocused) {
                    aDispatchQty.requestFocus()
                } else {
                    aDispatchQty.clearFocus()
                }
                setVerifyIMG(aDispatchItem, aBuildingImg)
                setVerifyIMG(aDispatchItem, aIsleImg)
                setVerifyIMG(aDispatchItem, aLevelImg)
                setVerifyIMG(aDispatchItem, aPositionImg)
                setVerifyIMG(aDispatchItem, aBinImg)
                if (aDispatchItem.isEdit) {
                    aPackageImg.visibility = View.VISIBLE
                } else {
                    aPackageImg.visibility = View.GONE
                }
                // Passing false always hides the barcode icon in picking mode, whatever isEdit is.
                setbarcodeImage(aDispatchItem, aBarcodeImg, false)
                //For Showing Loc Qty when Check the product
                if (aDispatchItem.isChecked) {
                    aLocationQty.visibility = View.VISIBLE
                } else {
                    aLocationQty.visibility = View.GONE
                }
                // This second setText wins over the one above, so the field ends up showing
                // dispatchQty directly, including null.
                aDispatchQty.setText(aDispatchItem.dispatchQty)
                aBarcodeImg.setOnClickListener {
                    // adapterPosition is read when the tap happens, not when the row is bound, so
                    // the callback gets the row's current index.
                    comDispatchProductList.onProductSelectListener(adapterPosition, aDispatchItem)
                }

            }


        }


    }

    /**
     * Because aSearchList is the adapter's backing list, this replaces every displayed row before
     * the full refresh.
     */
    fun update(aWarehouseList: ArrayList<DispatchItemsPick>) {
        aSearchList.clear()
        aSearchList.addAll(aWarehouseList)
        this.notifyDataSetChanged()
    }

    /**
     * Returns the live backing list, not a copy, so changes made by the caller show up in the
     * adapter.
     */
    fun getDispatchList(): ArrayList<DispatchItemsPick> {
        return aSearchList
    }

    fun addFieldbyPosition(
        mAdapterPostion: Int,
        mDispatchItemsPick: DispatchItemsPick?
    ) {
        // A null item is ignored. An index outside the list makes set() throw
        // IndexOutOfBoundsException, which is caught and printed, and the list stays unchanged.
        if (mDispatchItemsPick != null) {
            try {
                aDispatchList.set(mAdapterPostion, mDispatchItemsPick)
                this.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()

            }
        }
    }
}
