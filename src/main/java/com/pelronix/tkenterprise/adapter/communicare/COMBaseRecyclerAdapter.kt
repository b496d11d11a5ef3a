package com.pelronix.tkenterprise.adapter.communicare

import com.pelronix.tkenterprise.helper.getCommCustShipmentItemList
import com.pelronix.tkenterprise.helper.getCommunicarePurchaseProductList
import com.pelronix.tkenterprise.helper.getProductBasedPurchaseProductsID
import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.databinding.GoodsarrivalRowItemBinding
import com.pelronix.tkenterprise.databinding.MovetowareRowItemBinding
import com.pelronix.tkenterprise.databinding.ShipmentArrivalCollectionBinding
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.communicare.CustomerShipmentItems
import com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalItems
import com.pelronix.tkenterprise.pojo.communicare.ProductList
import com.pelronix.tkenterprise.pojo.communicare.PurchasePackItems
import com.pelronix.tkenterprise.pojo.communicare.PurchaseProductList
import com.pelronix.tkenterprise.pojo.communicare.ShipmentArrivalCollectionItem
import com.pelronix.tkenterprise.pojo.communicare.WareHouseItems
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.material.textfield.TextInputEditText

/**
 * viewType picks one of three row kinds, and isForEdit picks which of that kind's two lists backs
 * the rows. Only that list is read by getItemCount, onBindViewHolder and retreiveData.
 * isCollectionForShipment only sets the shipment row title, and aCollectionToArrival only reaches
 * shipment rows in edit mode.
 */
class COMBaseRecyclerAdapter(val mContext: Context, val viewType: String, var aWareHouseList: ArrayList<GoodsArrivalItems>, val aPurchasePackItemsList: ArrayList<PurchasePackItems>,
                             val aShipmentCollections: ArrayList<CustomerShipmentItems>,val aGoodsArrivalListForEdit:ArrayList<GoodsArrivalItems>,
                             val aWareHouseListForEdit: ArrayList<WareHouseItems>, var aShipmentCollectionsForEdit:ArrayList<ShipmentArrivalCollectionItem>, val isForEdit:Boolean = false, val isForCustomerwarehouse:Boolean = false, val isCollectionForShipment:String = "",val aCollectionToArrival:Int = 0): RecyclerView.Adapter<RecyclerView.ViewHolder>(), CommonValues {
    var ab: Boolean = false
    var isLoaderVisible = false
    var mPosition: Int = 0
    val mDBHelper: TKDbHelper by lazy { TKDbHelper(mContext) }
    val mTKHelper: TKHelper by lazy { TKHelper() }
    var name:String = ""
    /**
     * Inside this method the Int parameter viewType shadows the adapter's mode string. Every
     * branch here matches the row codes from getItemViewType, not "Move to Warehouse" and the
     * like.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            1 -> {
                val aMoveToWareBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.movetoware_row_item, parent, false) as MovetowareRowItemBinding
                return MoveTOWareHouseViewHolder(aMoveToWareBinding,mDBHelper,mContext,mTKHelper,isForEdit,isForCustomerwarehouse)
            }
            2 -> {
                val aGoodsArrivalBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.goodsarrival_row_item, parent, false) as GoodsarrivalRowItemBinding
                return GoodsArrivalViewHolder(aGoodsArrivalBinding,mContext,mDBHelper,mTKHelper,aPurchasePackItemsList,isForEdit)
            }
            3 -> {
                val aCollectionBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.shipment_arrival_collection, parent, false) as ShipmentArrivalCollectionBinding
                return ShipmentArrivalCollectionViewHolder(aCollectionBinding,mContext,mDBHelper,mTKHelper,aShipmentCollections,isForEdit,isCollectionForShipment)
            }
            -1 -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.loading_view, parent, false)
                return ProgressViewHolder(view)
            }
        }
        // Fallback for row code 0 and any other unrecognised code.
        val view = LayoutInflater.from(mContext).inflate(R.layout.subgrid_row_item, parent, false)
        return EmptyViewHolder(view)
    }

    /**
     * Row codes are 1 for a warehouse move, 2 for a goods arrival, 3 for a shipment collection, -1
     * for the loader and 0 for an unrecognised mode string. While isLoaderVisible is true, the
     * loader is taken to be the last element of the active list, which addLoadingView ensures by
     * appending a blank item.
     */
    override fun getItemViewType(position: Int): Int {
        // While loading, the last row is the loading view (-1)
        if (isLoaderVisible) {
            when (viewType) {
                "Move to Warehouse" -> {
                    return if(isForEdit){
                        if (position == aWareHouseListForEdit.size - 1) -1 else 1
                    }else{
                        if (position == aWareHouseList.size - 1) -1 else 1
                    }
                }
                "Goods Arrival" -> {
                    return if(isForEdit){
                        if (position == aGoodsArrivalListForEdit.size - 1) -1 else 2
                    }else{
                        if (position == aPurchasePackItemsList.size - 1) -1 else 2
                    }
                }
                "Shipment Collections" -> {
                    return if (isForEdit){
                        if (position == aShipmentCollectionsForEdit.size - 1) -1 else 3
                    }else{
                        if (position == aShipmentCollections.size - 1) -1 else 3
                    }
                }
            }
        }
        when (viewType) {
            "Move to Warehouse" -> return 1
            "Goods Arrival" -> return 2
            "Shipment Collections" -> return 3
        }

        return 0
    }

    override fun getItemCount(): Int {
        when (viewType) {
            "Move to Warehouse" -> {
                return if(isForEdit){
                    aWareHouseListForEdit.size
                }else{
                    aWareHouseList.size
                }
               
            }
            "Goods Arrival" -> {
                return if(isForEdit){
                    aGoodsArrivalListForEdit.size
                }else{
                    aPurchasePackItemsList.size
                }


            }
            "Shipment Collections" -> {
                return if(isForEdit){
                    aShipmentCollectionsForEdit.size
                }else{
                    aShipmentCollections.size
                }

            }
        }

        return 0
    }

    /**
     * Appends a page of items to whichever of the six lists the mode and isForEdit select, then
     * redraws everything. The casts are unchecked because of erasure, so a list with the wrong
     * element type is accepted here and only fails when a row is bound.
     */
    fun addFields(addMoreItem: ArrayList<*>, viewType: String) {
        try {
            when (viewType) {
                "Move to Warehouse" -> {
                    if(isForEdit){
                        aWareHouseListForEdit.addAll(addMoreItem as Collection<WareHouseItems>)
                    }else{
                        aWareHouseList.addAll(addMoreItem as Collection<GoodsArrivalItems>)
                    }
                }
                "Goods Arrival" -> {
                    if(isForEdit){
                    aGoodsArrivalListForEdit.addAll(addMoreItem as Collection<GoodsArrivalItems>)
                    }else{
                        aPurchasePackItemsList.addAll(addMoreItem as Collection<PurchasePackItems>)

                    }
                }
                "Shipment Collections" -> {
                    if(isForEdit){
                        aShipmentCollectionsForEdit.addAll(addMoreItem as Collection<ShipmentArrivalCollectionItem>)
                    }else{
                        aShipmentCollections.addAll(addMoreItem as Collection<CustomerShipmentItems>)
                    }

                }

            }
            notifyDataSetChanged()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This is not a uniform replace. Non-edit warehouse rows and edit shipment rows are swapped
     * for a fresh copy, and non-edit shipment rows are cleared and refilled in place. Every other
     * list has the new items appended, as in addFields.
     */
    fun updateFields(addMoreItem: ArrayList<*>, viewType: String) {
        try {
            when (viewType) {
                "Move to Warehouse" -> {
                    if (isForEdit){
                        aWareHouseListForEdit.addAll(addMoreItem as Collection<WareHouseItems>)
                    }else{
                        // Assigning a new ArrayList detaches aWareHouseList from the list the
                        // caller passed in and from any list returned earlier by retreiveData.
                        aWareHouseList = ArrayList(addMoreItem as Collection<GoodsArrivalItems>)
                        notifyDataSetChanged()
                    }

                }
                "Goods Arrival" -> {
                    if(isForEdit){
                        aGoodsArrivalListForEdit.addAll(addMoreItem as Collection<GoodsArrivalItems>)
                    }else{
                        aPurchasePackItemsList.addAll(addMoreItem as Collection<PurchasePackItems>)
                    }

                }
                "Shipment Collections" -> {
                    if(isForEdit){
                        aShipmentCollectionsForEdit = ArrayList(addMoreItem as Collection<ShipmentArrivalCollectionItem>)
                        notifyDataSetChanged()
                    }else{
                        // The list is cleared and refilled in place, not reassigned, so the
                        // instance each ShipmentArrivalCollectionViewHolder holds keeps matching
                        // the rows on screen.
                        aShipmentCollections.clear()
                        aShipmentCollections.addAll(addMoreItem as Collection<CustomerShipmentItems>)
                        notifyDataSetChanged()
                    }
                }

            }
            notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * isLoaderVisible is set before the blank item is appended, so getItemViewType already reports
     * -1 for the new last position when that row is drawn. A second call before removeLoadingView
     * appends a second blank item, and only the last position is drawn as the loader.
     */
    fun addLoadingView(viewType : String) {
        isLoaderVisible = true
        try {
            when (viewType) {
                "Move to Warehouse" -> {
                    if (isForEdit){
                        aWareHouseListForEdit.add(WareHouseItems())
                        notifyItemInserted(aWareHouseListForEdit.size - 1)
                    }else{
                        aWareHouseList.add(GoodsArrivalItems())
                        notifyItemInserted(aWareHouseList.size - 1)
                    }

                }
                "Goods Arrival" -> {
                    if(isForEdit){
                        aGoodsArrivalListForEdit.add(GoodsArrivalItems())
                        notifyItemInserted(aGoodsArrivalListForEdit.size - 1)
                    }else{
                        aPurchasePackItemsList.add(PurchasePackItems())
                        notifyItemInserted(aPurchasePackItemsList.size - 1)
                    }

                }
                "Shipment Collections" -> {
                    if(isForEdit){
                        aShipmentCollectionsForEdit.add(ShipmentArrivalCollectionItem())
                        notifyItemInserted(aShipmentCollectionsForEdit.size - 1)
                    }else{
                        aShipmentCollections.add(CustomerShipmentItems())
                        notifyItemInserted(aShipmentCollections.size - 1)
                    }

                }

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Removes the last element of the active list, which must be the blank item from
     * addLoadingView. On an empty list the index is -1; the exception is caught and printed, but
     * isLoaderVisible has already been cleared.
     */
    fun removeLoadingView(viewType: String) {
        try {
            isLoaderVisible = false
            when (viewType) {
                "Move to Warehouse" -> {
                    if (isForEdit){
                        val position = aWareHouseListForEdit.size - 1
                        val item = aWareHouseListForEdit[position]
                        aWareHouseListForEdit.remove(item)
                        notifyItemRemoved(position)
                    }else{
                        val position = aWareHouseList.size - 1
                        val item = aWareHouseList[position]
                        aWareHouseList.remove(item)
                        notifyItemRemoved(position)
                    }
                }
                "Goods Arrival" -> {
                    if (isForEdit){
                        val position = aGoodsArrivalListForEdit.size - 1
                        val item = aGoodsArrivalListForEdit[position]
                        aGoodsArrivalListForEdit.remove(item)
                        notifyItemRemoved(position)
                    }else{
                        val position = aPurchasePackItemsList.size - 1
                        val item = aPurchasePackItemsList[position]
                        aPurchasePackItemsList.remove(item)
                        notifyItemRemoved(position)
                    }
                }
                "Shipment Collections" -> {
                    if (isForEdit){
                        val position = aShipmentCollectionsForEdit.size - 1
                        val item = aShipmentCollectionsForEdit[position]
                        aShipmentCollectionsForEdit.remove(item)
                        notifyItemRemoved(position)
                    }else{
                        val position = aShipmentCollections.size - 1
                        val item = aShipmentCollections[position]
                        aShipmentCollections.remove(item)
                        notifyItemRemoved(position)
                    }
                }

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            // Records only the position bound most recently.
            mPosition = position
            when (viewType) {
                "Move to Warehouse" -> {
                    // The holder type check skips loader and empty rows, which occupy list
                    // positions but have nothing to bind.
                    if (holder is MoveTOWareHouseViewHolder) {
                        if (isForEdit){
                            holder.bindViewForEdit(aWareHouseListForEdit[position])
                        }else{
                            holder.bindView(aWareHouseList[position])
                        }
                    }
                }
                "Goods Arrival" -> {
                    if (holder is GoodsArrivalViewHolder) {
                        if(isForEdit){
                            holder.bindViewForEdit(aGoodsArrivalListForEdit[position])
                        }else{
                            holder.bindView(aPurchasePackItemsList[position])
                        }
                    }
                }
                "Shipment Collections" -> {
                    if (holder is ShipmentArrivalCollectionViewHolder) {
                        if(isForEdit){
                            holder.bindViewForEdit(aShipmentCollectionsForEdit[position],aCollectionToArrival)
                        }else{
                            holder.bindView(aShipmentCollections[position])
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Returns the live backing list, not a copy, so the caller's changes show up on the next
     * redraw. An unknown mode gives a new empty list.
     */
    fun retreiveData(viewType: String): ArrayList<*> {
        when (viewType) {
            "Move to Warehouse" -> {
                if (isForEdit){
                    return aWareHouseListForEdit
                }else{
                    return aWareHouseList
                }
            }
            "Goods Arrival" -> {
                if(isForEdit){
                    return aGoodsArrivalListForEdit
                }else{
                    return aPurchasePackItemsList
                }
            }
            "Shipment Collections" -> {
                if(isForEdit){
                    return aShipmentCollectionsForEdit
                }else{
                    return aShipmentCollections
                }
            }
        }
        return ArrayList<Any>()
    }

    class ProgressViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    class EmptyViewHolder(val view: View) : RecyclerView.ViewHolder(view)


    /**
     * Clears all six lists, including those the caller passed in, because the adapter holds the
     * caller's instances rather than copies.
     */
    fun clear() {
        aWareHouseListForEdit.clear()
        aWareHouseList.clear()
        aPurchasePackItemsList.clear()
        aGoodsArrivalListForEdit.clear()
        aShipmentCollections.clear()
        aShipmentCollectionsForEdit.clear()
        notifyDataSetChanged()
    }

    /**
     * The shipment list passed in is the adapter's non-edit list, used only to find rows that
     * share a pallet barcode.
     */
    class ShipmentArrivalCollectionViewHolder(val aBinding: ShipmentArrivalCollectionBinding, val mContext: Context, val mDBHelper: TKDbHelper, val mTKHelper: TKHelper, val aShipmentCollectionsList: ArrayList<CustomerShipmentItems>, val isForEdit:Boolean, val isCollectionForShipment: String) : RecyclerView.ViewHolder(aBinding.root) {

        /**
         * Product details come from the local database by productID. With no match, the
         * description, name and package name keep whatever the item already held.
         */
        fun bindView(aCustomerShipmentItems: CustomerShipmentItems) {
            try {
                val productList = mDBHelper.getProductBasedPurchaseProductsID(aCustomerShipmentItems.productID ?:"",true)
                if (productList.size > 0) {
                    aCustomerShipmentItems.productDescriptionLocal = productList[0].productDescription ?:""
                    aCustomerShipmentItems.productName = productList[0].productDescription ?:""
                    val comPosition = mDBHelper.getCommunicarePosition("Pallet",aCustomerShipmentItems.palletTypeID ?:"")
                    if (comPosition.positionName != null) {
                        // A blank position name is stored as an empty string.
                        aCustomerShipmentItems.packageName = if (comPosition.positionName!!.isBlank()) "" else comPosition.positionName ?:""
                    }
                }

                // Any other value of isCollectionForShipment leaves the title as inflated, or as
                // set by an earlier binding of this recycled view.
                if(isCollectionForShipment.equals("COMShipmentCollectionList")){
                    aBinding.shipmentArrivalCollectionTitle.text = "Collected"
                }else if (isCollectionForShipment.equals("COMShipmentArrivalList")){
                    aBinding.shipmentArrivalCollectionTitle.text = "Arrived"
                }

                // localBalance keeps a copy of the balance as it stood at bind time.
                aCustomerShipmentItems.localBalance = aCustomerShipmentItems.balance?.get() ?:""

                aBinding.isForEdit = isForEdit
                aBinding.aViewHolder = this
                aBinding.customerShipmentItems = aCustomerShipmentItems
                mTKHelper.highlighterForEditText(mContext,aBinding.edtArrived)
                // The notes dialog opens on the first product found for this row; with none found
                // it opens nothing.
                aBinding.ivNotesAdd.setOnClickListener {
                    val aShipment = ShipmentArrivalCollectionItem()
                    productList.firstOrNull()?.let { showNotesDialog(mContext, it) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Toggles every row with the same pallet barcode together. All matches are set to the
         * opposite of the tapped row's current state, not each flipped on its own, so a pallet
         * with mixed states ends up uniform. If the tapped row's isChecked is null, nothing
         * changes.
         */
        fun setChecked(aView: View, aCustomerShipmentItems: CustomerShipmentItems) {
            try {
                // The tapped row is normally in the list as well; the else branches cover a row
                // that is not found there.
                val customerShipmentItemsList = findBaseonPalletIDForShipmentAdd(aCustomerShipmentItems)
                if (aCustomerShipmentItems.isChecked?.get() == true) {
                    if (customerShipmentItemsList.size > 0) {
                        for (items in customerShipmentItemsList) {
                            items.isChecked?.set(false)
                            items.isLocal = "1"
                        }
                    } else {
                        aCustomerShipmentItems.isChecked?.set(false)
                        aCustomerShipmentItems.isLocal = "1"
                    }
                } else if(aCustomerShipmentItems.isChecked?.get() == false){
                    if (customerShipmentItemsList.size > 0) {
                        for (items in customerShipmentItemsList) {
                            items.isChecked?.set(true)
                            items.isLocal = "1"
                        }
                    } else {
                        aCustomerShipmentItems.isChecked?.set(true)
                        aCustomerShipmentItems.isLocal = "1"
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun setEditChecked(aView: View, aShipmentArrivalCollectionItem: ShipmentArrivalCollectionItem) {
        }

        fun bindViewForEdit(aShipmentArrival: ShipmentArrivalCollectionItem, aCollectionToArrival: Int) {
            try {
                // When aCollectionToArrival == 1, rows are looked up with mode 2 and the balance
                // is taken against collectedQty. collectedQty is also copied into arrivedQty, so
                // the arrived figure starts at what was collected. Otherwise mode 0 is used and
                // the balance is qty minus arrivedQty.
                val aShipmentList: ArrayList<CustomerShipmentItems> = if (aCollectionToArrival == 1){
                    mDBHelper.getCommCustShipmentItemList(aShipmentArrival.csItemID?:"",true,2)
                }else{
                    mDBHelper.getCommCustShipmentItemList(aShipmentArrival.csItemID?:"",true,0)
                }
                val productList = mDBHelper.getProductBasedPurchaseProductsID(aShipmentList.firstOrNull()?.productID?:"",true)
                if (aShipmentList.size > 0) {
                    if (productList.size > 0) {
                        aShipmentArrival.productDescriptionLocal = productList[0].productDescription ?:""
                        aShipmentArrival.productName = productList[0].productDescription ?:""
                    }

                    aShipmentArrival.qty = aShipmentList[0].qty
                    aShipmentArrival.csPalletBarcode = aShipmentList[0].palletBarcode
                    aShipmentArrival.barcode = aShipmentList[0].barcode
                    if (aCollectionToArrival == 1) {
                        // For example, qty "10" and collectedQty "4" give 6.0, passed as the text
                        // "6.0" to doubleConverTOString.
                        aShipmentArrival.balance?.set(mTKHelper.doubleConverTOString((aShipmentList[0].qty?.toDouble()?.minus(aShipmentArrival.collectedQty?.toDouble() ?: 0.0)).toString()))
                        aShipmentArrival.arrivedQty = aShipmentArrival.collectedQty
                    } else {
                        aShipmentArrival.balance?.set(mTKHelper.doubleConverTOString((aShipmentList[0].qty?.toDouble()?.minus(aShipmentArrival.arrivedQty?.toDouble() ?: 0.0)).toString()))
                    }

                    aShipmentArrival.localBalance = aShipmentArrival.balance?.get() ?:""
                    val comPosition = mDBHelper.getCommunicarePosition("Pallet",aShipmentList[0].palletTypeID ?:"")
                    if (comPosition.positionName != null) {
                        aShipmentArrival.packageName = if (comPosition.positionName!!.isBlank()) "" else comPosition.positionName ?:""
                    }
                }

                // The arrived quantity is read-only when editing an existing record.
                aBinding.edtArrived.setEnabled(false)

                if(isCollectionForShipment.equals("COMShipmentCollectionList")){
                    aBinding.shipmentArrivalCollectionTitle.text = "Collected"
                }else if (isCollectionForShipment.equals("COMShipmentArrivalList")){
                    aBinding.shipmentArrivalCollectionTitle.text = "Arrived"
                }else{
                    aBinding.shipmentArrivalCollectionTitle.text = mContext.getString(R.string.move_qty)
                    aBinding.llBalance.visibility = View.VISIBLE
                }

                aBinding.isForEdit = isForEdit
                aBinding.aViewHolder = this
                aBinding.aShipmentCollection = aShipmentArrival

                if (aShipmentArrival.isScanned!!){
                    aBinding.ivTickPackage.visibility = View.VISIBLE
                    aBinding.ivTickPkBarcode.visibility = View.VISIBLE
                    aBinding.ivTickProduct.visibility = View.VISIBLE
                }else{
                    aBinding.ivTickPackage.visibility = View.GONE
                    aBinding.ivTickPkBarcode.visibility = View.GONE
                    aBinding.ivTickProduct.visibility = View.GONE
                }

                mTKHelper.highlighterForEditText(mContext,aBinding.edtArrived)


                aBinding.ivNotesEdit.setOnClickListener {
                    productList.firstOrNull()?.let { showNotesDialog(mContext, it) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        /**
         * Edits the in-memory ProductList only; nothing is written to the database here. An empty
         * note is refused and the dialog stays open, while Cancel discards the text.
         */
        fun showNotesDialog(aContext: Context,productList: ProductList) {
            val notesAlert = Dialog(aContext)
            notesAlert.requestWindowFeature(Window.FEATURE_NO_TITLE)
            notesAlert.setContentView(R.layout.custom_alert_dialog_notes)
            notesAlert.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val editTextNotes = notesAlert.findViewById<TextInputEditText>(R.id.edt_new_comments)
            val buttonCancel = notesAlert.findViewById<TextView>(R.id.txt_comment_cancel)
            val buttonOkay = notesAlert.findViewById<TextView>(R.id.txt_comment_ok)
            var strComments = productList.productDescription ?: ""

            editTextNotes.setText(strComments)
            buttonCancel.setOnClickListener {
                notesAlert.dismiss()
            }

            buttonOkay.setOnClickListener {
                strComments = editTextNotes.text.toString()
                if (strComments == "") {
                    TKHelper().showAlert(mContext, "Please enter your Notes..")
                } else {
                    notesAlert.dismiss()
                    productList.productDescription = strComments
                }
            }
            notesAlert.show()
        }

        fun onArrivedChanged(data: CharSequence, customerShipmentItems: CustomerShipmentItems, aArrivedEditText: EditText) {
            try {
                if (data.isNullOrBlank()) {
                    customerShipmentItems.balance?.set(customerShipmentItems.qty)
                    return
                }
                val qty = if (!customerShipmentItems.qty.isNullOrBlank()) customerShipmentItems.qty?.toDouble() ?: 0.0 else 0.0
                val value = if (!data.toString().isNullOrBlank()) data.toString().toDouble() ?: 0.0 else 0.0

                if (value > qty) {
                    // Over-limit input is replaced by "0" and the balance shows the full qty;
                    // arrivedorCollected keeps its previous value.
                    aArrivedEditText.setText("0")
                    customerShipmentItems.balance?.set(mTKHelper.doubleConverTOString(qty.toString()))
                    Toast.makeText(mContext, "Enter arrived qty is greater than qty", Toast.LENGTH_LONG).show()
                } else {
                    val balance = qty - value
                    customerShipmentItems.arrivedorCollected = data.toString()
                    customerShipmentItems.balance?.set(mTKHelper.doubleConverTOString(balance.toString()))
                    customerShipmentItems.isLocal = "1"
                }

                mTKHelper.editTextMoveCursor(aArrivedEditText,aArrivedEditText.text.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Same rule as onArrivedChanged, but writing arrivedQty on the edit item.
         */
        fun onArrivedChangedForEdit(data: CharSequence, aShipmentArrivalCollectionItem: ShipmentArrivalCollectionItem, aArrivedEditText: EditText) {
            try {
                if (data.isNullOrBlank()) {
                    aShipmentArrivalCollectionItem.balance?.set(aShipmentArrivalCollectionItem.qty)
                    return
                }
                val qty = if (!aShipmentArrivalCollectionItem.qty.isNullOrBlank()) aShipmentArrivalCollectionItem.qty?.toDouble() ?: 0.0 else 0.0
                val value = if (!data.toString().isNullOrBlank()) data.toString().toDouble() ?: 0.0 else 0.0

                if (value > qty) {
                    aArrivedEditText.setText("0")
                    aShipmentArrivalCollectionItem.balance?.set(mTKHelper.doubleConverTOString(qty.toString()))
                    Toast.makeText(mContext, "Enter arrived qty is greater than qty", Toast.LENGTH_LONG).show()
                } else {
                    val balance = qty - value
                    aShipmentArrivalCollectionItem.arrivedQty = data.toString()
                    aShipmentArrivalCollectionItem.balance?.set(mTKHelper.doubleConverTOString(balance.toString()))
                    aShipmentArrivalCollectionItem.isLocal = "1"
                }

                mTKHelper.editTextMoveCursor(aArrivedEditText,aArrivedEditText.text.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        /**
         * Returns a new list, but the matched items are shared with the adapter's list, so flag
         * changes apply to the displayed rows.
         */
        fun findBaseonPalletIDForShipmentAdd(aCustomerShipmentItems: CustomerShipmentItems): List<CustomerShipmentItems> {
            try {
                return ArrayList(aShipmentCollectionsList.filter {
                    // With ignoreCase, Kotlin's String?.equals treats two nulls as equal, so all
                    // rows without a pallet barcode form one group.
                    it.palletBarcode.equals(aCustomerShipmentItems.palletBarcode, true) })
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ArrayList()
        }
    }

    /**
     * mPurchasePackItemsList is the adapter's non-edit goods list, searched by findBaseonPalletID
     * to group rows of the same pallet.
     */
    class GoodsArrivalViewHolder(val aBinding: GoodsarrivalRowItemBinding, val mContext: Context, val mDBHelper: TKDbHelper, val mTKHelper: TKHelper, val mPurchasePackItemsList: ArrayList<PurchasePackItems>,val isforEdit:Boolean) : RecyclerView.ViewHolder(aBinding.root) {
        private var aArrivedWatcher: TextWatcher? = null
        fun bindView(aPurchasePackItems: PurchasePackItems) {
            // With the "CommunicareStockRequiredEnabled" preference at "1", the row is shown per
            // product: the pallet name is replaced by the product name and arrived quantities are
            // typed in.
            if (TKPrefs.getString("CommunicareStockRequiredEnabled", "").equals("1")) {
                aPurchasePackItems.palletName = aPurchasePackItems.productsName
                aPurchasePackItems.productsName = aPurchasePackItems.productsName

                aBinding.packageTitleLabel.setText("Product code")
                aBinding.packageTitleTET.setText(aPurchasePackItems.productsName)

                aBinding.llProductLabel.setText("Product Description")
                aBinding.llProductTET.setText(aPurchasePackItems.productDescription)
                aBinding.productname.setText(aPurchasePackItems.productDescription)
                aBinding.llProductLabel.visibility = View.GONE
                aBinding.llProductTET.visibility = View.GONE
                aBinding.llProduct.visibility = View.GONE
                aBinding.goodsarrivalRowItemTwo.visibility = View.GONE
                aBinding.goodsarrivalProductItem.visibility = View.VISIBLE
                aBinding.edtArrived.setEnabled(true)
                // qty must be a whole number here. bindView has no try, so a null or decimal qty
                // throws out to the catch in onBindViewHolder and the rest of the row stays
                // unbound.
                aPurchasePackItems.totalQty = aPurchasePackItems.qty!!.toInt()
                aPurchasePackItems.qty!!.toInt()
                // The watcher of the item this holder showed before is removed, so the text set
                // on rebinding and typing update only the item bound now.
                aBinding.edtArrived.removeTextChangedListener(aArrivedWatcher)
                aArrivedWatcher = object : TextWatcher {
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        if (s.toString().length != 0) {
                            val value = s.toString().toInt()
                            // The limit is read from the gaQty text on screen, not from the item.
                            // A value within it checks the row; a larger one clears the field and
                            // unchecks the row.
                            if (aBinding.gaQty.text.toString().toInt() >= s.toString().toInt()) {
                                aPurchasePackItems.arrived?.set(value.toString())
                                aPurchasePackItems.islChecked?.set(true)
                            } else {
                                Toast.makeText(mContext, "Enter arrived qty is greater than qty", Toast.LENGTH_SHORT).show()
                                aBinding.edtArrived.setText("")
                                aPurchasePackItems.arrived?.set("")
                                aPurchasePackItems.islChecked?.set(false)
                            }
                        } else {
                            aPurchasePackItems.arrived?.set("")
                            aPurchasePackItems.islChecked?.set(false)
                        }
                    }
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                    }

                    override fun afterTextChanged(s: Editable) {

                    }
                }
                aBinding.edtArrived.addTextChangedListener(aArrivedWatcher)
                aBinding.goodsarrivalRowItemTwo.visibility = View.GONE
            }else{
                aBinding.goodsarrivalRowItemTwo.visibility = View.VISIBLE
                // Without the preference, every pack starts as fully arrived, with balance and
                // arrived both equal to qty.
                aPurchasePackItems.balance?.set(aPurchasePackItems.qty)
                aPurchasePackItems.arrived?.set(aPurchasePackItems.qty)
            }


            aBinding.aPurchasePackItems = aPurchasePackItems
            aBinding.isFromEdit = isforEdit
            aBinding.goodsArrivalViewHolder = this
            mTKHelper.highlighterForEditText(mContext,aBinding.edtArrived)

        }

        fun GoodsArrivalDataLoad_CommunicareEnabled(
            aBinding: GoodsarrivalRowItemBinding,
            aPurchasePackItems: PurchasePackItems) {

            if (TKPrefs.getString("CommunicareStockRequiredEnabled", "").equals("1")){
                aBinding.packageTitleTET.setText(aPurchasePackItems.productsName)
                aBinding.llProductTET.setText(aPurchasePackItems.productDescription)
                aBinding.goodsarrivalRowItemTwo.visibility = View.GONE
            }else{
                aBinding.goodsarrivalRowItemTwo.visibility = View.VISIBLE
            }
        }

        /**
         * Rows in edit mode are existing records, so they are always shown checked and the arrived
         * field is read-only.
         */
        fun bindViewForEdit(obj: GoodsArrivalItems) {
            try {
                aBinding.edtArrived.setEnabled(false)

                if (TKPrefs.getString("CommunicareStockRequiredEnabled", "").equals("1")){

                    obj.palletName = obj.productCode

                    aBinding.packageTitleLabel.setText("Product code")
                    aBinding.packageTitleTET.setText(obj.productCode)

                    aBinding.productname.setText(obj.productDescription)
                    aBinding.llProductLabel.setText("Product Description")
                    aBinding.llProductTET.setText(obj.productDescription)
                    aBinding.llProductLabel.visibility = View.GONE
                    aBinding.llProductTET.visibility = View.GONE
                    aBinding.llProduct.visibility = View.GONE
                    aBinding.goodsarrivalRowItemTwo.visibility = View.GONE
                    aBinding.goodsarrivalProductItem.visibility = View.VISIBLE
                }else{
                    aBinding.goodsarrivalRowItemTwo.visibility = View.VISIBLE
                }

                obj.islChecked?.set(true)
                aBinding.isFromEdit = isforEdit
                aBinding.goodsArrivalItems = obj
                aBinding.goodsArrivalViewHolder = this
                mTKHelper.highlighterForEditText(mContext,aBinding.edtArrived)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Arrived plus damaged may not exceed qty, and balance = qty - arrived - damaged. For
         * example, qty 10, arrived 6 and damaged 3 give a balance of 1. A damaged value of 5 would
         * make 11, so it is rejected: damage is cleared and the balance shows 4.
         */
        fun onDamageChange(data: CharSequence, purchaseProductList: PurchaseProductList, edtDamaged: EditText) {
            try {
                val qty = if (!purchaseProductList.qty.isNullOrBlank()) purchaseProductList.qty?.toDouble() ?: 0.0 else 0.0
                val arrived = if (!purchaseProductList.arrived?.get().isNullOrBlank()) purchaseProductList.arrived?.get()?.toDouble() ?: 0.0 else 0.0
                // There is no return here. Blank input carries on with value 0, so the final state
                // comes from the check below, which also marks the item local.
                if (data.isNullOrBlank()) {
                    purchaseProductList.damage?.set("")
                    // Both branches give the same number, since qty - 0.0 equals qty.
                    if(arrived == 0.0){
                        purchaseProductList.balance?.set(mTKHelper.doubleConverTOString(qty.toString()))
                    }else{
                        purchaseProductList.balance?.set(mTKHelper.doubleConverTOString((qty - arrived).toString()))
                    }
                }

                val value = if(data.toString().isBlank()) 0.0 else data.toString().toDouble()
                val newvalue = value + arrived

                if (newvalue > qty) {
                    purchaseProductList.damage?.set("")
                    if(arrived == 0.0){
                        purchaseProductList.balance?.set(mTKHelper.doubleConverTOString(qty.toString()))
                    }else{
                        purchaseProductList.balance?.set(mTKHelper.doubleConverTOString((qty - arrived).toString()))
                    }
                    Toast.makeText(mContext, "Enter damaged qty is greater than balance", Toast.LENGTH_LONG).show()
                } else {
                    val balance = qty - (newvalue)
                    purchaseProductList.damage?.set(data.toString())
                    purchaseProductList.balance?.set(mTKHelper.doubleConverTOString(balance.toString()))
                    purchaseProductList.isLocal = "1"
                }
                mTKHelper.editTextMoveCursor(edtDamaged,edtDamaged.text.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Same rule as onDamageChange, using l_ArrivedQty and l_DamagedQty on the edit item.
         */
        fun onDamageChangeForEdit(data: CharSequence, goodsArrivalItems: GoodsArrivalItems, edtDamaged: EditText) {
            try {
                val qty = if (!goodsArrivalItems.qty.isNullOrBlank()) goodsArrivalItems.qty?.toDouble() ?: 0.0 else 0.0
                val arrived = if (!goodsArrivalItems.l_ArrivedQty?.get().isNullOrBlank()) goodsArrivalItems.l_ArrivedQty?.get()?.toDouble() ?: 0.0 else 0.0
                if (data.isNullOrBlank()) {
                    goodsArrivalItems.l_DamagedQty?.set("")
                    if(arrived == 0.0){
                        goodsArrivalItems.balance?.set(mTKHelper.doubleConverTOString(qty.toString()))
                    }else{
                        goodsArrivalItems.balance?.set(mTKHelper.doubleConverTOString((qty - arrived).toString()))
                    }
                }

                val value = if(data.toString().isBlank()) 0.0 else data.toString().toDouble()
                val newvalue = value + arrived

                if (newvalue > qty) {
                    goodsArrivalItems.l_DamagedQty?.set("")
                    if(arrived == 0.0){

                        goodsArrivalItems.balance?.set(mTKHelper.doubleConverTOString(qty.toString()))
                    }else{

                        goodsArrivalItems.balance?.set(mTKHelper.doubleConverTOString((qty - arrived).toString()))
                    }
                    Toast.makeText(mContext, "Enter damaged qty is greater than balance", Toast.LENGTH_LONG).show()
                } else {
                    val balance = qty - (newvalue)
                    goodsArrivalItems.l_DamagedQty?.set(data.toString())
                    goodsArrivalItems.balance?.set(mTKHelper.doubleConverTOString(balance.toString()))
                    goodsArrivalItems.isLocal = "1"
                }
                mTKHelper.editTextMoveCursor(edtDamaged,edtDamaged.text.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Mirror of onDamageChange with the roles swapped: the typed arrived value plus the stored
         * damage may not exceed qty. For example, qty 10 and damage 2 allow arrived up to 8;
         * typing 9 is rejected and the balance shows 8.
         */
        fun onArrivedChange(data: CharSequence, apurchasePackItems: PurchasePackItems, aArrivedEditText: EditText) {
            try {
                val damageValue = if (!apurchasePackItems.damage?.get().isNullOrBlank()) apurchasePackItems.damage?.get()?.toDouble() ?: 0.0 else 0.0
                val qty = if (!apurchasePackItems.qty.isNullOrBlank()) apurchasePackItems.qty?.toDouble() ?: 0.0 else 0.0

                if (data.isNullOrBlank()) {
                    apurchasePackItems.arrived?.set("")
                    if(damageValue == 0.0){
                        apurchasePackItems.balance?.set(mTKHelper.doubleConverTOString(qty.toString()))
                    }else{
                        apurchasePackItems.balance?.set(mTKHelper.doubleConverTOString((qty - damageValue).toString()))
                    }

                }

                val value = if(data.toString().isBlank()) 0.0 else data.toString().toDouble()
                val newvalue = value + damageValue

                if (newvalue > qty) {
                    apurchasePackItems.arrived?.set("")
                    if(damageValue == 0.0){

                        apurchasePackItems.balance?.set(mTKHelper.doubleConverTOString(qty.toString()))
                    }else{

                        apurchasePackItems.balance?.set(mTKHelper.doubleConverTOString((qty - damageValue).toString()))
                    }

                    Toast.makeText(mContext, "Enter arrived qty is greater than qty", Toast.LENGTH_LONG).show()
                } else {
                    val balance = qty - (newvalue)
                    apurchasePackItems.arrived?.set(data.toString())
                    apurchasePackItems.balance?.set(mTKHelper.doubleConverTOString(balance.toString()))
                    apurchasePackItems.isLocal = "1"
                }

                mTKHelper.editTextMoveCursor(aArrivedEditText,aArrivedEditText.text.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Same rule as onArrivedChange, using l_ArrivedQty and l_DamagedQty.
         */
        fun onArrivedChangeForEdit(data: CharSequence, goodsArrivalItems: GoodsArrivalItems, aArrivedEditText: EditText) {
            try {
                val damageValue = if (!goodsArrivalItems.l_DamagedQty?.get().isNullOrBlank()) goodsArrivalItems.l_DamagedQty?.get()?.toDouble() ?: 0.0 else 0.0
                val qty = if (!goodsArrivalItems.qty.isNullOrBlank()) goodsArrivalItems.qty?.toDouble() ?: 0.0 else 0.0
                if (data.isNullOrBlank()) {
                    goodsArrivalItems.l_ArrivedQty?.set("")
                    if(damageValue == 0.0){
                        goodsArrivalItems.balance?.set(mTKHelper.doubleConverTOString(qty.toString()))
                    }else{
                        goodsArrivalItems.balance?.set(mTKHelper.doubleConverTOString((qty - damageValue).toString()))
                    }
                }

                val value = if(data.toString().isBlank()) 0.0 else data.toString().toDouble()
                val newvalue = value + damageValue

                if (newvalue > qty) {
                    goodsArrivalItems.l_ArrivedQty?.set("")
                    if(damageValue == 0.0){

                        goodsArrivalItems.balance?.set(mTKHelper.doubleConverTOString(qty.toString()))
                    }else{

                        goodsArrivalItems.balance?.set(mTKHelper.doubleConverTOString((qty - damageValue).toString()))
                    }
                    Toast.makeText(mContext, "Enter arrived qty is greater than qty", Toast.LENGTH_LONG).show()
                } else {
                    val balance = qty - (newvalue)
                    goodsArrivalItems.l_ArrivedQty?.set(data.toString())
                    goodsArrivalItems.balance?.set(mTKHelper.doubleConverTOString(balance.toString()))
                    goodsArrivalItems.isLocal = "1"
                }

                mTKHelper.editTextMoveCursor(aArrivedEditText,aArrivedEditText.text.toString())

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Same grouping as setChecked on shipment rows, applied to islChecked on goods rows that
         * share a pallet barcode.
         */
        fun onArrivedChecked(view: View, aPurchasePackItems: PurchasePackItems) {
            try {
                val purchasePackItemsList = findBaseonPalletID(aPurchasePackItems)
                if (aPurchasePackItems.islChecked?.get() == true) {
                    if (purchasePackItemsList.size > 0) {
                        for (items in purchasePackItemsList) {
                            items.islChecked?.set(false)
                            items.isLocal = "1"
                        }
                    } else {
                        aPurchasePackItems.islChecked?.set(false)
                        aPurchasePackItems.isLocal = "1"
                    }
                } else if(aPurchasePackItems.islChecked?.get() == false){
                    if (purchasePackItemsList.size > 0) {
                        for (items in purchasePackItemsList) {
                            items.islChecked?.set(true)
                            items.isLocal = "1"
                        }
                    } else {
                        aPurchasePackItems.islChecked?.set(true)
                        aPurchasePackItems.isLocal = "1"
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        /**
         * Returns a new list of shared items, so flag changes reach the adapter rows. A null
         * barcode matches other null barcodes.
         */
        fun findBaseonPalletID(aPurchasePackItems: PurchasePackItems): List<PurchasePackItems> {
            try {
                return ArrayList(mPurchasePackItemsList.filter { it.palletBarcode.equals(aPurchasePackItems.palletBarcode, true)
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ArrayList()
        }

    }

    /**
     * forCustomerwarehouse picks where edit rows get their arrived quantity: from shipment arrival
     * records, or from goods arrival records.
     */
    class MoveTOWareHouseViewHolder(val aBinding: MovetowareRowItemBinding, val mDBHelper: TKDbHelper, val mContext: Context, val mTKHelper: TKHelper, val isForEdit: Boolean,val forCustomerwarehouse:Boolean ) : RecyclerView.ViewHolder(aBinding.root) {
        private var aMovedQtyWatcher: TextWatcher? = null
        fun bindView(obj: GoodsArrivalItems) {
            aBinding.edtMovtedQty.setEnabled(false)

            // The lookup runs from purchase order item to purchase product, then to product for
            // the description. The package name comes from the pallet type and is only set when a
            // product is found.
            val aPurchaseProductList = mDBHelper.getCommunicarePurchaseProductList(obj.poItemID ?:"",true)

            if (aPurchaseProductList.size > 0){
                val aProductList = mDBHelper.getProductBasedPurchaseProductsID(aPurchaseProductList[0].productsID ?:"",true)
                if (aProductList.size > 0){
                    obj.productDescription = aProductList[0].productDescription ?: ""
                    obj.productName = aProductList[0].productDescription ?: ""
                    val aPLT = mDBHelper.getCommunicarePosition("Pallet",obj.palletTypeID ?:"")
                    if (aPLT.positionName != null) {
                        obj.packageName = if (aPLT.positionName!!.isBlank()) "" else aPLT.positionName ?:""
                    }
                }
            }

            // isScanned must be set. A null throws out to the catch in onBindViewHolder before the
            // row is bound; otherwise the tick icons mirror it.
            if(obj.isScanned!!){
                aBinding.ivTickPackage.visibility = View.VISIBLE
                aBinding.ivTickPkBarcode.visibility = View.VISIBLE
                aBinding.ivTickProduct.visibility = View.VISIBLE
            }else{
                aBinding.ivTickPackage.visibility = View.GONE
                aBinding.ivTickPkBarcode.visibility = View.GONE
                aBinding.ivTickProduct.visibility = View.GONE
            }

            // Only with the preference at "1" can the moved quantity be typed and the row be
            // ticked by tapping.
            if (TKPrefs.getString("CommunicareStockRequiredEnabled", "").equals("1")){

                aBinding.llProductQty.visibility = View.VISIBLE
                aBinding.llBalance.visibility = View.GONE

                aBinding.edtMovtedQty.setEnabled(true)

                aBinding.rootLayoutItem.setOnClickListener {

                    // The current tick visibility, not islChecked, decides which way the tap
                    // toggles.
                    if(aBinding.ivTickPackage.visibility == View.VISIBLE){
                        aBinding.ivTickPackage.visibility = View.GONE
                        aBinding.ivTickPkBarcode.visibility = View.GONE
                        aBinding.ivTickProduct.visibility = View.GONE
                        obj.islChecked?.set(false)
                    }else{
                        obj.islChecked?.set(true)
                        aBinding.ivTickPackage.visibility = View.VISIBLE
                        aBinding.ivTickPkBarcode.visibility = View.VISIBLE
                        aBinding.ivTickProduct.visibility = View.VISIBLE
                    }
                }
                // The watcher of the item this holder showed before is removed, so the text set
                // on rebinding and typing update only the item bound now.
                aBinding.edtMovtedQty.removeTextChangedListener(aMovedQtyWatcher)
                aMovedQtyWatcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        movedQtyChanged(s, obj, aBinding.edtMovtedQty)
                    }

                    override fun afterTextChanged(s: Editable) {

                    }
                }
                aBinding.edtMovtedQty.addTextChangedListener(aMovedQtyWatcher)
            }

            // Notes use the first purchase product found for the row's purchase order item; with
            // none found they open nothing.
            aBinding.ivNotesAdd.setOnClickListener {
                aPurchaseProductList.firstOrNull()?.let { showNoteswarehouse(mContext, it) }
            }

            aBinding.aMoveTOWare = this
            // balance is reset to "0" every time the row is bound, after the watcher is attached.
            obj.balance?.set("0")
            aBinding.aGoodsArrival = obj
            aBinding.isFromEdit = isForEdit
            mTKHelper.highlighterForEditText(mContext,aBinding.edtMovtedQty)
        }

        /**
         * Same dialog as showNotesDialog, editing the PurchaseProductList description in memory
         * only.
         */
        private fun showNoteswarehouse(mContext: Context, purchaseProductList: PurchaseProductList) {
            val notesAlert = Dialog(mContext)
            notesAlert.requestWindowFeature(Window.FEATURE_NO_TITLE)
            notesAlert.setContentView(R.layout.custom_alert_dialog_notes)
            notesAlert.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val editTextNotes = notesAlert.findViewById<TextInputEditText>(R.id.edt_new_comments)
            val buttonCancel = notesAlert.findViewById<TextView>(R.id.txt_comment_cancel)
            val buttonOkay = notesAlert.findViewById<TextView>(R.id.txt_comment_ok)
            var strComments = purchaseProductList.productDescription ?: ""

            editTextNotes.setText(strComments)
            buttonCancel.setOnClickListener {
                notesAlert.dismiss()
            }

            buttonOkay.setOnClickListener {
                strComments = editTextNotes.text.toString()
                if (strComments == "") {
                    TKHelper().showAlert(mContext, "Please enter your Notes..")
                } else {
                    notesAlert.dismiss()
                    purchaseProductList.productDescription = strComments
                }
            }
            notesAlert.show()
        }

        /**
         * Same dialog for a ProductList, used by edit rows.
         */
        private fun showNoteswarehouseeidt(mContext: Context, purchaseProductList: ProductList) {
            val notesAlert = Dialog(mContext)
            notesAlert.requestWindowFeature(Window.FEATURE_NO_TITLE)
            notesAlert.setContentView(R.layout.custom_alert_dialog_notes)
            notesAlert.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val editTextNotes = notesAlert.findViewById<TextInputEditText>(R.id.edt_new_comments)
            val buttonCancel = notesAlert.findViewById<TextView>(R.id.txt_comment_cancel)
            val buttonOkay = notesAlert.findViewById<TextView>(R.id.txt_comment_ok)
            var strComments = purchaseProductList.productDescription ?: ""

            editTextNotes.setText(strComments)
            buttonCancel.setOnClickListener {
                notesAlert.dismiss()
            }

            buttonOkay.setOnClickListener {
                strComments = editTextNotes.text.toString()
                if (strComments == "") {
                    TKHelper().showAlert(mContext, "Please enter your Notes..")
                } else {
                    notesAlert.dismiss()
                    purchaseProductList.productDescription = strComments
                }
            }
            notesAlert.show()
        }

        fun bindViewForEdit(aWareHouseItems: WareHouseItems) {
            try {
                aBinding.edtMovtedQty.setEnabled(false)

                // Customer warehouse rows trace back through shipment arrival and shipment product
                // records; other rows go through goods arrival and purchase product records. In
                // both cases balance = arrived - movedQty, so arrived "10" and movedQty "4" give
                // 6.0.
                if (forCustomerwarehouse){
                    aBinding.packageTitle.visibility = View.VISIBLE
                    aBinding.barcodeTitle.visibility = View.VISIBLE

                    val aWareHouseList = mDBHelper.getShipmentArrivalBasedWareHouseItem(aWareHouseItems.whItemID ?:"")

                    if (aWareHouseList.size > 0){
                        val aProductSPList = mDBHelper.getShipmentProductBasedPurchaseProductsID(aWareHouseList[0].saItemID ?:"")
                        if (aProductSPList.size > 0){
                            aWareHouseItems.palletBarcode = aProductSPList[0].palletBarcode
                            val aProductList = mDBHelper.getProductBasedPurchaseProductsID(aProductSPList[0].productsID ?:"",true)
                            if (aProductList.size > 0){
                                aWareHouseItems.productDescription = aProductList[0].productDescription ?: ""
                                aWareHouseItems.productName = aProductList[0].productsName ?: ""
                                val comPosition = mDBHelper.getCommunicarePosition("Pallet",aWareHouseList[0].palletID ?:"")
                                if (comPosition.positionName != null) {
                                    aWareHouseItems.packageName = if (comPosition.positionName!!.isBlank()) "" else comPosition.positionName ?:""
                                }

                            }

                            aBinding.ivNotesEdit.setOnClickListener {
                                aProductList.firstOrNull()?.let { showNoteswarehouseeidt(mContext, it) }
                            }

                        }
                        aWareHouseItems.arrived = aWareHouseList[0].arrivedQty
                        // movedQty must be set. A null throws and is only printed, leaving the
                        // rest of the row unbound.
                        val balance = mTKHelper.doubleConverTOString((aWareHouseItems.arrived?.toDouble()?.minus(aWareHouseItems.movedQty!!.toDouble())).toString())
                        aWareHouseItems.balance?.set(balance)
                    }


                    aBinding.aMoveTOWare = this
                    aBinding.aWareHouseItem = aWareHouseItems
                    aBinding.isFromEdit = isForEdit
                }else{
                    aBinding.packageTitle.visibility = View.VISIBLE
                    aBinding.barcodeTitle.visibility = View.VISIBLE

                    val aWareHouseList = mDBHelper.getArrivalBasedWareHouseItem(aWareHouseItems.whItemID ?:"")

                    if (aWareHouseList.size > 0){
                        val aProductSPList = mDBHelper.getCommunicarePurchaseProductList(aWareHouseList[0].poItemID ?:"",true)
                        if (aProductSPList.size > 0){
                            val aProductList = mDBHelper.getProductBasedPurchaseProductsID(aProductSPList[0].productsID ?:"",true)
                            if (aProductList.size > 0){
                                aWareHouseItems.productDescription = aProductList[0].productDescription ?: ""
                                aWareHouseItems.productName = aProductList[0].productsName ?: ""
                                aWareHouseItems.palletBarcode = aWareHouseList[0].palletBarcode ?: ""
                                aWareHouseItems.productBarcode = aWareHouseList[0].productBarcode ?: ""
                                val comPosition = mDBHelper.getCommunicarePosition("Pallet",aWareHouseList[0].palletTypeID ?:"")
                                if (comPosition.positionName != null) {
                                    aWareHouseItems.packageName = if (comPosition.positionName!!.isBlank()) "" else comPosition.positionName ?:""
                                }

                            }

                            aBinding.ivNotesEdit.setOnClickListener {
                                aProductList.firstOrNull()?.let { showNoteswarehouseeidt(mContext, it) }
                            }

                        }
                        aWareHouseItems.arrived = aWareHouseList[0].l_ArrivedQty?.get() ?: ""
                        val balance = mTKHelper.doubleConverTOString((aWareHouseItems.arrived?.toDouble()?.minus(aWareHouseItems.movedQty!!.toDouble())).toString())
                        aWareHouseItems.balance?.set(balance)
                    }

                    // With the preference at "1", the package and product names come from the
                    // item's own pallet and product fields, overriding the database values set
                    // above. The balance and quantity rows are hidden.
                    if (TKPrefs.getString("CommunicareStockRequiredEnabled", "").equals("1")){
                        aWareHouseItems.packageName = aWareHouseItems.palletName.toString()
                        aWareHouseItems.productName = aWareHouseItems.productsName
                        aWareHouseItems.arrived = aWareHouseItems.arrived
                        aBinding.llBalance.visibility = View.GONE
                        aBinding.llProductQty.visibility = View.GONE
                    }


                    aBinding.aMoveTOWare = this
                    aBinding.aWareHouseItem = aWareHouseItems
                    aBinding.isFromEdit = isForEdit
                }
                mTKHelper.highlighterForEditText(mContext,aBinding.edtMovtedQty)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * The moved quantity may not exceed arrived, and balance = arrived - moved. For example,
         * arrived 8 and moved 3 give a balance of 5, with moveQty set from "3.0". Blank input
         * resets the balance to the arrived figure without touching moveQty.
         */
        fun movedQtyChanged(data: CharSequence, aGoodsArrivalItems: GoodsArrivalItems, edtMovtedQty: EditText) {
            try {
                val arivedQty = if (aGoodsArrivalItems.l_ArrivedQty?.get().isNullOrBlank()) 0.0 else aGoodsArrivalItems.l_ArrivedQty?.get()?.toDouble() ?: 0.0

                if (data.isBlank()) {
                    aGoodsArrivalItems.balance?.set(mTKHelper.doubleConverTOString(arivedQty.toString()))
                    return
                }
                val value = if(data.toString().isBlank()) 0.0 else data.toString().toDouble()
                if (value > arivedQty) {
                    // When this runs from the watcher in bindView, setting "0" fires the watcher
                    // again. That second pass sets moveQty from 0.0 and returns the balance to the
                    // full arrived figure.
                    edtMovtedQty.setText("0")
                    Toast.makeText(mContext, "Move quantity is geater than arrived qty", Toast.LENGTH_LONG).show()
                } else {
                    val balance = arivedQty - value
                    aGoodsArrivalItems.moveQty = mTKHelper.doubleConverTOString(value.toString())
                    aGoodsArrivalItems.balance?.set(mTKHelper.doubleConverTOString(balance.toString()))
                    aGoodsArrivalItems.isLocal = "1"
                }
                mTKHelper.editTextMoveCursor(edtMovtedQty,edtMovtedQty.text.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Headroom is arrived minus the movedQty stored on the item at the time of the call;
         * arrived "10" and movedQty "4" allow up to 6. There is no try block, so non-numeric text
         * or a null movedQty throws to the caller.
         */
        fun movedQtyChangedForEdit(data: CharSequence, aWareHouseItems: WareHouseItems, edtMovtedQty: EditText) {
            val arivedQty = if (aWareHouseItems.arrived == null) 0.0 else aWareHouseItems.arrived?.toDouble()?.minus(aWareHouseItems.movedQty!!.toDouble()) ?: 0.0
            if (data.isBlank()) {
                aWareHouseItems.balance?.set(mTKHelper.doubleConverTOString(arivedQty.toString()))
                return
            }
            val value = if(data.toString().isBlank()) 0.0 else data.toString().toDouble()
            if (value > arivedQty) {
                edtMovtedQty.setText("0")
                Toast.makeText(mContext, "Move quantity is geater than arrived qty", Toast.LENGTH_LONG).show()
            } else {
                val balance = arivedQty - value
                // movedQty is overwritten with the typed value, so the next call measures headroom
                // from this value.
                aWareHouseItems.movedQty = mTKHelper.doubleConverTOString(value.toString())
                aWareHouseItems.balance?.set(mTKHelper.doubleConverTOString(balance.toString()))
                aWareHouseItems.isLocal = "1"
            }
            mTKHelper.editTextMoveCursor(edtMovtedQty,edtMovtedQty.text.toString())
        }
    }
}
