/*
 * Feeds a RecyclerView of dispatch rows from one of three lists, chosen by the string viewType and
 * isForEdit: delivery-request items, dispatch items being edited, or sales-order products for the
 * supplier screen. getItemCount, getItemViewType, onBindViewHolder, addFields, the loader methods
 * and retreiveData each repeat the same string-then-isForEdit choice, so a new mode has to be
 * added to all of them. Paging appends a placeholder element that getItemViewType maps to the
 * loading row while isLoaderVisible is set, and removes it again before new items arrive. Each row
 * holder looks up product names and quantities through the shared database helper at bind time,
 * writes derived fields back onto the list element, and reports taps to the listener it was given
 * when it was created.
 */
package com.pelronix.tkenterprise.adapter.communicare

import com.pelronix.tkenterprise.helper.getDeliveryRequestItemsList
import com.pelronix.tkenterprise.helper.getProductBasedPurchaseProductsID
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.databinding.DispatchManagementRowItemBinding
import com.pelronix.tkenterprise.databinding.DispatchManagementSuppilerRowItemBinding
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.communicare.DeliveryRequestHeader
import com.pelronix.tkenterprise.pojo.communicare.DeliveryRequestItems
import com.pelronix.tkenterprise.pojo.communicare.DispatchItems
import com.pelronix.tkenterprise.pojo.communicare.ProductList
import com.pelronix.tkenterprise.pojo.communicare.SOProductsItem
import com.pelronix.tkenterprise.screens.communicare.dispatchmanagement.onDispatchItemSelectedSupplierListener
import com.pelronix.tkenterprise.screens.communicare.onDispatchItemSelectedListener
import com.pelronix.tkenterprise.webservice.CommonValues

/**
 * The three lists are the caller's own references, so every add, remove and clear below changes
 * them in place. viewType must be exactly "Dispatch Management Details" or "Dispatch Management
 * Details Suppiler", spelled as written, for any rows to appear; any other string gives a count of
 * zero.
 */
class COMBaseRecyclerTwoAdapter(
    val mContext: Context,
    val viewType: String,
    val aDispatchItemsList: ArrayList<DeliveryRequestItems>,
    val aDispatchItemsListForEdit: ArrayList<DispatchItems>,
    val mDeliveryRequestHeader: DeliveryRequestHeader,
    val aSalesOrderList:ArrayList<SOProductsItem>,
    val isForEdit: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), CommonValues{


    /**
     * Read by getItemViewType: while true, the last position of the active list is drawn as the
     * loading row. Only addLoadingView sets it and only removeLoadingView clears it.
     */
    var isLoaderVisible = false
    /**
     * Created on first access and then handed to every row holder, so all rows share one helper
     * instance.
     */
    val mDBHelper:TKDbHelper by lazy {
        TKDbHelper(
            mContext
        )
    }

    /**
     * Copied into each DispatchDetailsViewHolder when the holder is created, so assigning it after
     * holders exist does not reach those holders; set it before the list is first laid out.
     */
    var mOnDispatchItemSelectedListener: onDispatchItemSelectedListener? = null
    /**
     * Follows the same rule for supplier holders: only holders created after assignment receive
     * it.
     */
    var mOnDispatchItemSelectedSupplierListener: onDispatchItemSelectedSupplierListener? = null

    val mTKHelper:TKHelper by lazy {
        TKHelper()
    }

    // -1 loading row, 1 dispatch details row, 2 supplier row, anything else an empty row
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inside this method viewType is the Int parameter, which shadows the String property of
        // the same name.
        return when(viewType) {
            -1 -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.loading_view, parent, false)
                ProgressViewHolder(view)
            }
            1 -> {
                val binding= DataBindingUtil.inflate<DispatchManagementRowItemBinding>(
                    LayoutInflater.from(parent.context), R.layout.dispatch_management_row_item,
                    parent, false)
                // The holder keeps the adapter, the header and the current listener for its whole
                // lifetime, across every rebind.
                DispatchDetailsViewHolder(binding,mContext,mDBHelper,mTKHelper,isForEdit,mOnDispatchItemSelectedListener,this,mDeliveryRequestHeader)
            }
            2 -> {
                val binding= DataBindingUtil.inflate<DispatchManagementSuppilerRowItemBinding>(
                    LayoutInflater.from(parent.context), R.layout.dispatch_management_suppiler_row_item,
                    parent, false)
                DispatchDetailsForSuppilerViewHolder(binding,mContext,mDBHelper,mTKHelper,isForEdit,mOnDispatchItemSelectedSupplierListener,this)
            }
            else -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.subgrid_row_item, parent, false)
                EmptyViewHolder(view)
            }
        }
    }

    /**
     * Example: with the loader shown in non-edit details mode and aDispatchItemsList holding 6
     * elements (5 items plus the placeholder), positions 0 to 4 give 1 and position 5 gives -1. In
     * the supplier branch both isForEdit arms test aSalesOrderList. An unrecognised viewType
     * returns 0, but getItemCount is then 0, so no row asks for it.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isLoaderVisible) {
            if(viewType=="Dispatch Management Details"){
                if(isForEdit){
                    if (position == aDispatchItemsListForEdit.size - 1) -1 else 1
                }else{
                    if (position == aDispatchItemsList.size - 1) -1 else 1
                }
            }else if(viewType=="Dispatch Management Details Suppiler"){
                if(isForEdit){
                    if (position == aSalesOrderList.size - 1) -1 else 2
                }else{
                    if (position == aSalesOrderList.size - 1) -1 else 2
                }
            }else{
                0
            }

        } else {
            if(viewType=="Dispatch Management Details"){
                1
            }else if(viewType=="Dispatch Management Details Suppiler"){
                2
            }else{
                0
            }
        }
    }

    /**
     * The count includes the placeholder appended by addLoadingView, since it is a real list
     * element.
     */
    override fun getItemCount(): Int {
        return if(viewType=="Dispatch Management Details"){
            if(isForEdit){
                aDispatchItemsListForEdit.size
            }else{
                aDispatchItemsList.size
            }
        }else if(viewType=="Dispatch Management Details Suppiler"){
            if(isForEdit){
                aSalesOrderList.size
            }else{
                aSalesOrderList.size
            }
        }else {
            0
        }

    }

    /**
     * Appends a page of results to the list the mode selects. Type erasure makes the casts
     * unchecked, so a list of the wrong element type is accepted here and only fails when a row is
     * bound. Any exception is printed and swallowed. Call removeLoadingView first, or the
     * placeholder ends up in the middle of the data.
     */
    fun addFields(addMoreItem:ArrayList<*>,viewType: String) {
        try {
            if(viewType=="Dispatch Management Details"){
                if(isForEdit){
                    aDispatchItemsListForEdit.addAll(addMoreItem as ArrayList<DispatchItems>)
                }else{
                    aDispatchItemsList.addAll(addMoreItem as ArrayList<DeliveryRequestItems>)
                }
            }else if(viewType=="Dispatch Management Details Suppiler"){
                if(isForEdit){
                    aSalesOrderList.addAll((addMoreItem as ArrayList<SOProductsItem>))
                }else{
                    aSalesOrderList.addAll((addMoreItem as ArrayList<SOProductsItem>))
                }
            }
            notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Overwrites the element at aPostion with the first element of addMoreItem, only when not
     * editing. An empty addMoreItem or edit mode leaves the lists unchanged, yet the full refresh
     * at the end still runs. The cast to ArrayList<Any?> lets any object be stored, so the caller
     * must pass an element of the list's own type. An out-of-range aPostion throws
     * IndexOutOfBoundsException, which the catch prints.
     */
    fun addFieldsByPosition(addMoreItem:ArrayList<*>,aPostion:Int,viewType: String) {
        try {
            if(viewType=="Dispatch Management Details"){
                if(!isForEdit){
                    if(addMoreItem.size>0){
                        (aDispatchItemsList as ArrayList<Any?>)[aPostion]=addMoreItem[0]
                        notifyItemChanged(aPostion)
                    }

                }
            }else if(viewType=="Dispatch Management Details Suppiler"){
                if(!isForEdit){
                    if(addMoreItem.size>0){
                        (aSalesOrderList as ArrayList<Any?>)[aPostion]=addMoreItem[0]
                        notifyItemChanged(aPostion)
                    }
                }
            }
            notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Sets the flag before touching the list, so the appended placeholder is already reported as
     * the loading row. Example: a list of 10 becomes 11, and position 10 is announced as inserted.
     * Each call appends one more placeholder.
     */
    fun addLoadingView(viewType: String) {
        isLoaderVisible = true
        try {
            if(viewType=="Dispatch Management Details"){
                if(isForEdit){
                    aDispatchItemsListForEdit.add(DispatchItems())
                    notifyItemInserted(aDispatchItemsListForEdit.size - 1)
                }else{
                    aDispatchItemsList.add(DeliveryRequestItems())
                    notifyItemInserted(aDispatchItemsList.size - 1)
                }
            }else if(viewType=="Dispatch Management Details Suppiler"){
                if(isForEdit){
                    aSalesOrderList.add(SOProductsItem())
                    notifyItemInserted(aSalesOrderList.size - 1)
                }else{
                    aSalesOrderList.add(SOProductsItem())
                    notifyItemInserted(aSalesOrderList.size - 1)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Treats the last element as the placeholder from addLoadingView and removes it by value. On
     * an empty list the index is -1, so the lookup throws and the catch prints it, after the flag
     * has already been cleared.
     */
    fun removeLoadingView(viewType: String) {
        try {
            isLoaderVisible = false
            if(viewType=="Dispatch Management Details"){
                if(isForEdit){
                    val position = aDispatchItemsListForEdit.size - 1
                    val item = aDispatchItemsListForEdit[position]
                    aDispatchItemsListForEdit.remove(item)
                    notifyItemRemoved(position)
                }else{
                    val position = aDispatchItemsList.size - 1
                    val item = aDispatchItemsList[position]
                    aDispatchItemsList.remove(item)
                    notifyItemRemoved(position)
                }
            }else if(viewType=="Dispatch Management Details Suppiler"){
                if(isForEdit){
                    val position = aSalesOrderList.size - 1
                    val item = aSalesOrderList[position]
                    aSalesOrderList.remove(item)
                    notifyItemRemoved(position)
                }else{
                    val position = aSalesOrderList.size - 1
                    val item = aSalesOrderList[position]
                    aSalesOrderList.remove(item)
                    notifyItemRemoved(position)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * The holder type checks skip the loading row, so the placeholder element is never bound. The
     * position indexes the same list that getItemCount measured.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            if(viewType=="Dispatch Management Details"){
                if ( holder is DispatchDetailsViewHolder ) {
                    if(isForEdit){
                        holder.bindViewForEdit(aDispatchItemsListForEdit[position])
                    }else{
                        holder.bindView(aDispatchItemsList[position])
                    }

                }
            }else if(viewType=="Dispatch Management Details Suppiler"){
                if ( holder is DispatchDetailsForSuppilerViewHolder ) {
                    if(isForEdit){
                        holder.bindView(aSalesOrderList[position])
                    }else{
                        holder.bindView(aSalesOrderList[position])
                    }

                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Returns the adapter's own list, not a copy, so changes the caller makes show up without any
     * notify call; unknown modes get a fresh empty list.
     */
    fun retreiveData(viewType: String):ArrayList<*> {
        return if(viewType=="Dispatch Management Details"){
            if(isForEdit){
                 aDispatchItemsListForEdit
            }else{
                 aDispatchItemsList
            }
        }else if(viewType=="Dispatch Management Details Suppiler"){
            if(isForEdit){
                 aSalesOrderList
            }else{
                 aSalesOrderList
            }
        }else {
            ArrayList<Any?>()
        }
    }


    /**
     * Clears all three lists whatever the mode, including the instances the caller passed to the
     * constructor. isLoaderVisible is left as it was.
     */
    fun clear() {
        aDispatchItemsList.clear()
        aDispatchItemsListForEdit.clear()
        aSalesOrderList.clear()
        notifyDataSetChanged()

    }

    /**
     * Row for the delivery-request details screen. It fills display fields on the element itself,
     * so those values stay in the list after the row scrolls away.
     */
    class DispatchDetailsViewHolder(val aBinding:DispatchManagementRowItemBinding,
                                                val mContext:Context,
                                                val mDBHelper:TKDbHelper,
                                                val mTKHelper:TKHelper,
                                                val isforEdit:Boolean,
                                                val mOnDispatchItemSelectedListener: onDispatchItemSelectedListener?,
                                                val mCOMBaseRecyclerTwoAdapter:COMBaseRecyclerTwoAdapter,
                                                val mDeliveryRequestHeader:DeliveryRequestHeader): RecyclerView.ViewHolder(aBinding.root)  {

        fun bindView(obj:DeliveryRequestItems){
            try {
                // Product name and description come from the first match for the product ID; with
                // no match those fields keep whatever they already held.
                var aProductListArrayList= mDBHelper.getProductBasedPurchaseProductsID(null,obj.productID?:"",true)
                if(aProductListArrayList.size > 0){
                    val aProductList=aProductListArrayList[0] as ProductList
                    obj.islProductCode=aProductList.productsName
                    obj.islProductDescription=aProductList.productDescription
                }
                // The total available quantity is the movedQty of the base record for this
                // business and product, looked up again on every bind.
                obj.islTotalQty=mDBHelper.getBaseDataStructure(mDeliveryRequestHeader.businessID?:"",obj.productID?:"", 0).movedQty
                // Stores the bind-time position as text on the element. The click handler below
                // reads adapterPosition at tap time instead, which can differ after inserts or
                // removals.
                obj.islPostiton =adapterPosition.toString()
                // A checked item dispatches its full request quantity, and its location quantity
                // is derived from the total and the request through the S operation of
                // calculationProcess. An unchecked item dispatches nothing and shows the total.
                if(obj.islChecked){
                    obj.islDispatchQty=obj.requestQty
                    obj.locaQty=mTKHelper.calculationProcess(TKHelper.ArithmeticType.S.operation,obj.islTotalQty?:"",obj.requestQty?:"")
                }else{
                    obj.islDispatchQty=""
                    obj.locaQty=obj.islTotalQty
                }
                aBinding.requestItem=obj
                aBinding.llParent.setOnClickListener {
                    // Edit mode is false on this path, so the listener gets the request item and
                    // null for the dispatch item.
                    mOnDispatchItemSelectedListener?.onDispatchItemSelected(adapterPosition,isforEdit,obj,null)
                }
            }catch ( e: Exception){
                e.printStackTrace()
            }
        }

        fun bindViewForEdit(aDispatchItems:DispatchItems){
            try {
                // Finds the delivery-request item behind this dispatch item by drItemID. If none
                // is found, the binding and click listener are left as the previous bind set them.
                var aDeilveryRequestList= mDBHelper.getDeliveryRequestItemsList(null,aDispatchItems.drItemID?:"", 2)
                if(aDeilveryRequestList.size > 0){
                    val aProductObj=aDeilveryRequestList[0] as DeliveryRequestItems
                    var aProductListArrayList= mDBHelper.getProductBasedPurchaseProductsID(null,aProductObj.productID?:"",true)
                    if(aProductListArrayList.size > 0){
                        val aProductList=aProductListArrayList[0] as ProductList
                        aProductObj.islProductCode=aProductList.productsName
                        aProductObj.islProductDescription=aProductList.productDescription
                    }
                    aProductObj.islTotalQty=mDBHelper.getBaseDataStructure(mDeliveryRequestHeader.businessID?:"",aProductObj.productID?:"", 0).movedQty
                    // islChecked is forced true here, so the branch below always copies requestQty
                    // into the dispatch quantity. Unlike bindView, the location quantity stays
                    // equal to the total.
                    aProductObj.islChecked=true
                    aProductObj.locaQty=aProductObj.islTotalQty

                    if(aProductObj.islChecked){
                        aProductObj.islDispatchQty=aProductObj.requestQty
                    }else{
                        aProductObj.islDispatchQty=""
                    }
                    aProductObj.islPostiton =adapterPosition.toString()
                    aBinding.requestItem=aProductObj
                    aBinding.llParent.setOnClickListener {
                        // The listener receives the original dispatch item and null for the
                        // request item, even though the row displays the looked-up request item.
                        mOnDispatchItemSelectedListener?.onDispatchItemSelected(adapterPosition,isforEdit,null,aDispatchItems)
                    }
                }
            }catch ( e: Exception){
                e.printStackTrace()
            }
        }
    }

    /**
     * Row for the supplier screen, bound from one sales-order product whose fields it updates in
     * place.
     */
    class DispatchDetailsForSuppilerViewHolder(val aBinding:DispatchManagementSuppilerRowItemBinding,
                                                         val mContext:Context,
                                                         val mDBHelper:TKDbHelper,
                                                         val mTKHelper:TKHelper,
                                                         val isforEdit:Boolean,
                                                        val mOnDispatchItemSelectedSupplierListener: onDispatchItemSelectedSupplierListener?,
                                                         val mCOMBaseRecyclerTwoAdapter:COMBaseRecyclerTwoAdapter): RecyclerView.ViewHolder(aBinding.root)  {

        fun bindView(aSOProductsItem: SOProductsItem){
            try {
                if(isforEdit){
                    // In edit mode every row is checked and dispatches its full quantity. Outside
                    // edit mode a row is checked only once a dispatch quantity has been entered,
                    // and nothing here ever unchecks it.
                    aSOProductsItem.setIslDispatchQty(aSOProductsItem.getQty())
                    aSOProductsItem.setIslChecked(true)
                }else{
                    if(!aSOProductsItem.getIslDispatchQty().isNullOrEmpty()){
                        aSOProductsItem.setIslChecked(true)
                    }
                }

                // The total is taken from the location quantity of the first dispatched record for
                // this product; with no record, the existing total is kept.
                var aDispatchProductList=mDBHelper.getDispatchProductList(aSOProductsItem.getProductsID()?:"","","Dispatched")
                if(aDispatchProductList.size > 0){
                    aSOProductsItem.setTotal(aDispatchProductList[0].getLocQty())
                }
                // A checked row outside edit mode derives its location quantity from the total and
                // qty through the S operation. Edit-mode rows and unchecked rows simply show the
                // total.
                if(aSOProductsItem.getIslChecked()&& !isforEdit){
                    aSOProductsItem.setLOCQty(mTKHelper.calculationProcess(TKHelper.ArithmeticType.S.operation,aSOProductsItem.getTotal()?:"",aSOProductsItem.getQty()?:""))
                }else{
                    aSOProductsItem.setLOCQty(aSOProductsItem.getTotal())
                }
                aSOProductsItem.setIslPostiton(adapterPosition.toString())
                aBinding.soItem=aSOProductsItem
                aBinding.llParent.setOnClickListener {
                    // Reads adapterPosition when tapped, which is -1 if the row has been removed
                    // in the meantime.
                    mOnDispatchItemSelectedSupplierListener?.onDispatchItemSelected(adapterPosition,isforEdit,aSOProductsItem)
                }
            }catch ( e: Exception){
                e.printStackTrace()
            }
        }

    }

    /**
     * Takes effect only for holders created after this call.
     */
    fun setonDispatchItemSelectedListener(onDispatchItemSelectedListener: onDispatchItemSelectedListener) {
        this.mOnDispatchItemSelectedListener = onDispatchItemSelectedListener
    }

    fun setonDispatchItemSelectedSupplierListener(onDispatchItemSelectedSupplierListener: onDispatchItemSelectedSupplierListener) {
        this.mOnDispatchItemSelectedSupplierListener = onDispatchItemSelectedSupplierListener
    }


    /**
     * Loading row; onBindViewHolder leaves it exactly as inflated.
     */
    class ProgressViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    /**
     * Not reached through getItemViewType as written, since the only mode returning 0 has zero
     * items.
     */
    class EmptyViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
