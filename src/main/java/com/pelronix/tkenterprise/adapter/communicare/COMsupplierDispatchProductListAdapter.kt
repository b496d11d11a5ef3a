/*
 * Shows a RecyclerView of warehouse pick locations for one sales-order product and lets the user
 * type how much to dispatch from each. The rows and the adapter share one DispatchItemsPick list:
 * each row's quantity watcher writes dispatchQty back into it, and getTotalDispatchCount sums it
 * so that the combined quantity stays within the product's delivery quantity and each row stays
 * within its location stock. In edit mode the rows only show the fixed delivery quantity and no
 * watcher is attached. Callers can swap the list with update, replace one row with
 * addFieldbyPosition, and read the checked rows with retrieveData.
 */
package com.pelronix.tkenterprise.adapter.communicare

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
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
import com.pelronix.tkenterprise.pojo.communicare.DispatchItemsPick
import com.pelronix.tkenterprise.pojo.communicare.SOProductsItem
import com.pelronix.tkenterprise.pojo.communicare.SalesOrder

class COMsupplierDispatchProductListAdapter(
    val mContext: FragmentActivity,
    val aDispatchList: ArrayList<DispatchItemsPick>,
    val mObjectModule: Module,
    val comDispatchProductList: setProductsSelectListener,
    val isForEdit: Boolean = false,
    val mDeliveryRequest: SOProductsItem,
    val mDeliveryRequestHeader: SalesOrder?,
    val mDispatchItemsPickList: ArrayList<DispatchItemsPick>
) : RecyclerView.Adapter<COMsupplierDispatchProductListAdapter.ViewHolder>() {

    lateinit var mDBHelper: TKDbHelper
    lateinit var mFragmentManager: TKFragmentManager
    var aSearchList: ArrayList<DispatchItemsPick> = arrayListOf()
    /**
     * Delivery quantity of the product as text; a null qty becomes "0", so the cap below is then
     * 0.
     */
    val mQty: String = mDeliveryRequest.qty ?: "0"
    /**
     * Upper limit on the sum of dispatchQty over all rows, checked by the quantity watcher.
     */
    var mDeliveryQty : Int = mQty.toInt()

    init {
        // aSearchList becomes the same list object as aDispatchList rather than a copy, so update
        // and getDispatchList work on the list the adapter displays.
        aSearchList = aDispatchList
        mDBHelper = TKDbHelper(mContext)
        mFragmentManager = TKFragmentManager(mContext)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.dispatch_product_list, parent, false)
        return ViewHolder(view, aDispatchList)
    }

    override fun getItemCount() = aDispatchList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itm = aDispatchList[position]
        holder.bindItems(itm)
    }

    /**
     * The holder's aDispatchList is the adapter's list passed in from onCreateViewHolder, so
     * watcher writes reach the same items the adapter sums.
     */
    inner class ViewHolder(itemView: View, val aDispatchList: ArrayList<DispatchItemsPick>) : RecyclerView.ViewHolder(itemView) {

        val aBuildingId: TextView = itemView.findViewById(R.id.dispatch_product_building_TXT)
        val aIsleId: TextView = itemView.findViewById(R.id.dispatch_product_isle_TXT)
        val aLevelId: TextView = itemView.findViewById(R.id.dispatch_product_level_TXT)
        val aLocationQty: TextView = itemView.findViewById(R.id.dispatch_product_qty_location_TXT)
        val aPositionId: TextView = itemView.findViewById(R.id.dispatch_product_position_TXT)
        val aBinId: TextView = itemView.findViewById(R.id.dispatch_product_bin_TXT)
        val aPackageId: TextView = itemView.findViewById(R.id.dispatch_product_package_TXT)
        val aDispatchQty: EditText = itemView.findViewById(R.id.dispatch_product_qty_edit)
        val aBuildingImg: ImageView = itemView.findViewById(R.id.dispatch_product_building_IMG)
        val aIsleImg: ImageView = itemView.findViewById(R.id.dispatch_product_isle_IMG)
        val aLevelImg: ImageView = itemView.findViewById(R.id.dispatch_product_level_IMG)
        val aPositionImg: ImageView = itemView.findViewById(R.id.dispatch_product_position_IMG)
        val aBinImg: ImageView = itemView.findViewById(R.id.dispatch_product_bin_IMG)
        val aBarcodeImg: ImageView = itemView.findViewById(R.id.total_active_img)
        val aPackageImg: ImageView = itemView.findViewById(R.id.dispatch_product_package_IMG)
        var mQtyWatcher: TextWatcher? = null

        @SuppressLint("SetTextI18n")
        fun bindItems(aDispatchItem: DispatchItemsPick) {
            // Holders are recycled, so the watcher from an earlier bind is removed before setText
            // below; otherwise that setText would fire the old watcher and write into the item the
            // row showed before.
            mQtyWatcher?.let { aDispatchQty.removeTextChangedListener(it) }
            aBuildingId.text = aDispatchItem.buildingsName
            aIsleId.text = aDispatchItem.islesName
            aLevelId.text = aDispatchItem.levelsName
            aPositionId.text = aDispatchItem.positionsName
            aBinId.text = aDispatchItem.binsName
            var aPalletNo = aDispatchItem.palletName ?: ""
            var aBoxNo = aDispatchItem.palletBarcode ?: ""
            // The package label uses the pallet barcode and falls back to the box barcode only
            // when the pallet barcode is null or empty; for example palletName "P1", palletBarcode
            // "" and boxBarcode "B7" give "P1 - B7".
            if (aBoxNo.isEmpty()) { aBoxNo = aDispatchItem.boxBarcode ?: "" }

            aPackageId.text = "$aPalletNo - $aBoxNo"
            aLocationQty.text = aDispatchItem.locQty
            // totalQty is reset to the location stock on every bind.
            aDispatchItem.totalQty = aDispatchItem.locQty ?: ""
            aPackageId.visibility = View.VISIBLE
            aBinId.visibility = View.VISIBLE

            // Edit mode shows the delivery quantity in every row, marks all five location levels
            // as verified and attaches no quantity watcher.
            if (isForEdit) {
                aLocationQty.visibility = View.VISIBLE
                aDispatchQty.setText(mDeliveryQty.toString())
                aDispatchQty.isEnabled = true
                aDispatchQty.setTextColor(ContextCompat.getColor(mContext, R.color.gray_font))
                setEditVerifyIMG(true, aBuildingImg)
                setEditVerifyIMG(true, aIsleImg)
                setEditVerifyIMG(true, aLevelImg)
                setEditVerifyIMG(true, aPositionImg)
                setEditVerifyIMG(true, aBinImg)
                aBarcodeImg?.visibility = View.VISIBLE
            } else {
                // Restores the quantity already stored on the item, so a row scrolled back into
                // view keeps what the user typed.
                aDispatchQty.setText(if (!aDispatchItem.dispatchQty.isNullOrBlank()) aDispatchItem.dispatchQty else "")
                if (aDispatchItem.isFocused) {
                    aDispatchQty.requestFocus()
                }else{
                    aDispatchQty.clearFocus()
                }
                setVerifyIMG(aDispatchItem, aBuildingImg)
                setVerifyIMG(aDispatchItem, aIsleImg)
                setVerifyIMG(aDispatchItem, aLevelImg)
                setVerifyIMG(aDispatchItem, aPositionImg)
                setVerifyIMG(aDispatchItem, aBinImg)

                if (aDispatchItem.isEdit){
                    aPackageImg.visibility = View.VISIBLE
                }else{
                    aPackageImg.visibility = View.GONE
                }
                // Passing false keeps the barcode icon hidden at bind time; the watcher shows it
                // only once a row's stock is fully taken.
                setbarcodeImage(aDispatchItem,aBarcodeImg,false)
                if (aDispatchItem.isEdit){
                    aLocationQty.visibility = View.VISIBLE
                }else{
                    aLocationQty.visibility = View.GONE
                }

                aBarcodeImg.setOnClickListener {
                    // Reports the row's current adapter position and item to the listener supplied
                    // by the caller.
                    comDispatchProductList.onProductSelectListener(adapterPosition, aDispatchItem)
                }

                mQtyWatcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    // Runs before afterTextChanged and stores the typed value only while the total
                    // across rows, including this row's old value, is below the delivery quantity.
                    // The toInt round trip drops leading zeros, so "007" is stored as "7".
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        val mDispatchItem = aDispatchList[adapterPosition]
                        if (!s.isNullOrBlank()) {
                            val locQty = getTotalDispatchCount()
                            if (mDeliveryQty > locQty){
                                val aDispatchQty = s.toString().toInt().toString()
                                mDispatchItem.dispatchQty = aDispatchQty
                            }
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {
                        val mDispatchItem = aDispatchList[adapterPosition]
                        // Sum of the other rows only: this row's stored value is subtracted from
                        // the grand total. With a delivery of 10, other rows holding 6 and 4 just
                        // stored here, the total is 10 and locQty is 6.
                        val locQty = getTotalDispatchCount() - (mDispatchItem.dispatchQty?.toIntOrNull() ?: 0)
                        // Stock at this location; blank or null counts as 0, so any non-zero entry
                        // there is rejected.
                        val availableQty = if (aDispatchList[adapterPosition].locQty.isNullOrBlank()) {
                            0
                        } else {
                            aDispatchList[adapterPosition].locQty!!.toInt()
                        }
                        // Check if the entered quantity is valid
                        if (!s.isNullOrBlank()) {
                             // First check: the other rows plus this entry must not exceed the
                             // delivery quantity. Continuing the example, 10 >= 6 + 4 passes,
                             // while typing 5 fails because 10 >= 11 is false.
                             if (mDeliveryQty >= locQty + s.toString().toInt()) {
                                 val aEnterdQty = s.toString().toInt()
                                 if (availableQty >= aEnterdQty){
                                     // The label shows the stock left after this entry; with a
                                     // stock of 4 and an entry of 4 it shows 0, and the barcode
                                     // icon appears when the item is in isEdit state.
                                     val aRemainingQty = availableQty - aEnterdQty
                                     aLocationQty.text = aRemainingQty.toString()
                                     mDispatchItem.dispatchQty = aEnterdQty.toString()
                                     mDispatchItem.isLocal = "1"
                                     if (aEnterdQty == availableQty){
                                         setbarcodeImage(mDispatchItem,aBarcodeImg,true)}else{setbarcodeImage(mDispatchItem,aBarcodeImg,false)
                                     }
                                 }else {
                                     mDispatchItem.isLocal = "1"
                                     aLocationQty.text = availableQty.toString()
                                     mDispatchItem.dispatchQty = ""
                                     setbarcodeImage(mDispatchItem,aBarcodeImg,false)
                                     // setText("") fires this watcher again with empty text, which
                                     // takes the blank branch at the end and resets the label and
                                     // stored quantity again.
                                     aDispatchQty.setText("")
                                     Toast.makeText(mContext,"you can't enter more than stocked qty",Toast.LENGTH_SHORT).show()
                                 }
                            }else {
                                 mDispatchItem.isLocal = "1"
                                 aLocationQty.text = availableQty.toString()
                                 mDispatchItem.dispatchQty = ""
                                 aDispatchQty.setText("")
                                 setbarcodeImage(mDispatchItem,aBarcodeImg,false)
                                 Toast.makeText(mContext,"you can't enter dispatch qty more than delivery qty",Toast.LENGTH_SHORT).show()}
                        } else {
                            // Clearing the field releases this row's share: the full stock is
                            // shown again and dispatchQty is emptied, so it no longer counts
                            // toward the total.
                            aLocationQty.text = availableQty.toString()
                            mDispatchItem.dispatchQty = ""
                            setbarcodeImage(mDispatchItem,aBarcodeImg,false)
                        }
                    }
                }
                // The watcher is added only after the field's text is set for this bind, so
                // restoring the text does not trigger validation.
                aDispatchQty.addTextChangedListener(mQtyWatcher)
            }
        }
    }

    // Set visibility for verification image
    private fun setEditVerifyIMG(isVerified: Boolean, aImgView: ImageView?) {
        // Every call in this adapter passes true, so the images are always made visible here.
        if (isVerified) {
            aImgView?.visibility = View.VISIBLE
        } else {
            aImgView?.visibility = View.GONE
        }
    }

    fun setbarcodeImage(aDispatchItem: DispatchItemsPick, aBarcodeImg: ImageView?, aIsLocalUpdated : Boolean) {
        // The barcode icon is shown only when both the item's isEdit flag and the caller's flag
        // are true.
        if (aDispatchItem.isEdit && aIsLocalUpdated){
            aBarcodeImg?.visibility = View.VISIBLE
        }else{
            aBarcodeImg?.visibility = View.GONE
        }
    }

    // Set verification image based on item scan status
    private fun setVerifyIMG(aDispatchItem: DispatchItemsPick, aImgView: ImageView) {
        // All five location images follow one isPositionScanned flag, so they are shown or hidden
        // together.
        if (aDispatchItem.isPositionScanned) {
            aImgView.visibility = View.VISIBLE
        } else {
            aImgView.visibility = View.GONE
        }
    }

    private fun setEmptyDispatch(){
        Toast.makeText(mContext,"Kindly enter full delivery qty",Toast.LENGTH_SHORT).show()
    }

    /**
     * Adds up dispatchQty over every row and skips null or blank values; for example "3", "" and
     * "5" give 8. Non-blank values must parse as integers.
     */
    fun getTotalDispatchCount(): Int {
        var totalDispatchCount = 0

        for (i in aDispatchList.indices) {
            val item = aDispatchList[i]

            // Check if dispatchQty is not null and not empty before adding to totalDispatchCount
            item.dispatchQty?.let { qty ->
                if (qty.isNotBlank()) {
                    totalDispatchCount += qty.toInt()
                }
            }
        }
        return totalDispatchCount
    }

    /**
     * Because aSearchList is the displayed list, clearing and refilling it replaces the rows, and
     * notifyDataSetChanged then rebinds all of them.
     */
    fun update( aWarehouseList : ArrayList<DispatchItemsPick>) {
        aSearchList.clear()
        aSearchList.addAll(aWarehouseList)
        notifyDataSetChanged()
    }

    fun getDispatchList() : ArrayList<DispatchItemsPick>{
        // Returns the live list, not a copy, so the quantities typed into the rows are visible to
        // the caller.
        return aSearchList
    }

    fun addFieldbyPosition(mAdapterPostion: Int, mDispatchItemsPick: DispatchItemsPick?) {
        // A null item leaves the list unchanged; an out-of-range position throws inside the try,
        // and its stack trace is printed without changing the list.
        mDispatchItemsPick?.let {
            try {
                aDispatchList[mAdapterPostion] = it
                notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds a new list of the rows whose isChecked is set, in display order; it is empty when no
     * row is checked.
     */
    fun retrieveData(): List<DispatchItemsPick> {
        val selectedItems = mutableListOf<DispatchItemsPick>()
        for (item in aDispatchList) {
            if (item.isChecked) {
                selectedItems.add(item)
            }
        }
        return selectedItems
    }


}
