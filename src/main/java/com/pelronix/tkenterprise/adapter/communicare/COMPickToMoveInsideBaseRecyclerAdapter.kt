package com.pelronix.tkenterprise.adapter.communicare

import android.content.Context
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.databinding.GoodsPickToMoveInsideBreakDownitemBinding
import com.pelronix.tkenterprise.pojo.communicare.CustomerShipmentItems
import com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalItems
import com.pelronix.tkenterprise.pojo.communicare.PickFromWarehouseItems
import com.pelronix.tkenterprise.pojo.communicare.PurchasePackItems
import com.pelronix.tkenterprise.pojo.communicare.ShipmentArrivalCollectionItem

/**
 * Rows of the pick-from-warehouse screen (viewType "Picked to Inside Move Warehouse"): the stock
 * items found at the scanned location, each with a picked-qty field that may not exceed its qty.
 * New picks live in aPickedItems, the items of a saved pick (edit) in aPickedItemsForEdit. The
 * other lists take the items of the "Move to Warehouse", "Goods Arrival" and "Shipment
 * Collections" modes that addFields/updateFields/retreiveData share with the other warehouse
 * adapters; rows bind whichever item type they hold.
 */
class COMPickToMoveInsideBaseRecyclerAdapter(
    val mContext: Context,
    val viewType: String,
    val aWareHouseList: ArrayList<GoodsArrivalItems>,
    val aPurchasePackItemsList: ArrayList<PurchasePackItems>,
    val aShipmentCollections: ArrayList<CustomerShipmentItems>,
    val aPickedItems: ArrayList<PickFromWarehouseItems>,
    val aPickedItemsForEdit: ArrayList<PickFromWarehouseItems>,
    val aShipmentCollectionsForEdit: ArrayList<ShipmentArrivalCollectionItem>,
    val isForEdit: Boolean = false,
    val isForCustomerwarehouse: Boolean = false,
    val isCollectionForShipment: String? = "",
    val aCollectionToArrival: Int = 0
) : RecyclerView.Adapter<COMPickToMoveInsideBaseRecyclerAdapter.MoveTOInsideWareHouseViewHolder>() {

    /** The live list of a mode; the picked items for any other mode string. */
    @Suppress("UNCHECKED_CAST")
    private fun listOf(aViewType: String): ArrayList<Any> = when (aViewType) {
        "Move to Warehouse" -> aWareHouseList
        "Goods Arrival" -> aPurchasePackItemsList
        "Shipment Collections" -> if (isForEdit) aShipmentCollectionsForEdit else aShipmentCollections
        else -> if (isForEdit) aPickedItemsForEdit else aPickedItems
    } as ArrayList<Any>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoveTOInsideWareHouseViewHolder {
        val aBinding = GoodsPickToMoveInsideBreakDownitemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MoveTOInsideWareHouseViewHolder(aBinding, mContext, isForEdit)
    }

    override fun getItemCount(): Int = listOf(viewType).size

    override fun onBindViewHolder(holder: MoveTOInsideWareHouseViewHolder, position: Int) {
        when (val aItem = listOf(viewType)[position]) {
            is PickFromWarehouseItems -> holder.bindView(aItem)
            is GoodsArrivalItems -> holder.aBinding.goodsArrivalItems = aItem
            is PurchasePackItems -> holder.aBinding.aPurchasePackItems = aItem
        }
    }

    /** Appends the items to the list of aViewType. */
    fun addFields(addMoreItem: ArrayList<*>, aViewType: String) {
        listOf(aViewType).addAll(addMoreItem.filterNotNull())
        notifyDataSetChanged()
    }

    /** Replaces the list of aViewType with the items (the latest scan's result). */
    fun updateFields(addMoreItem: ArrayList<*>, aViewType: String) {
        val aList = listOf(aViewType)
        aList.clear()
        aList.addAll(addMoreItem.filterNotNull())
        notifyDataSetChanged()
    }

    /** The live list of aViewType, with the picked quantities typed so far. */
    fun retreiveData(aViewType: String): ArrayList<*> = listOf(aViewType)

    /** Empties every list. */
    fun clear() {
        aWareHouseList.clear()
        aPurchasePackItemsList.clear()
        aShipmentCollections.clear()
        aPickedItems.clear()
        aPickedItemsForEdit.clear()
        aShipmentCollectionsForEdit.clear()
        notifyDataSetChanged()
    }

    /** One stock item: pallet, product, qty at the location, and the picked-qty field. */
    class MoveTOInsideWareHouseViewHolder(
        val aBinding: GoodsPickToMoveInsideBreakDownitemBinding,
        val mContext: Context,
        val isForEdit: Boolean
    ) : RecyclerView.ViewHolder(aBinding.root) {
        private var aWatcher: TextWatcher? = null

        fun bindView(obj: PickFromWarehouseItems) {
            // The old row's watcher goes first, so that binding the new values does not write
            // them into the item this view showed before.
            aWatcher?.let { aBinding.gbProductQty.removeTextChangedListener(it) }
            aBinding.isFromEdit = isForEdit
            aBinding.aPickFromWarehouseItems = obj
            aBinding.pmProductLocationSpinnerEDT.text = obj.PalletBarcode ?: ""
            aBinding.productcode.text = obj.ProductCode ?: obj.ProductsName ?: ""
            aBinding.pickMoveProductBarcode.text = obj.ProductBarcode ?: ""
            aBinding.executePendingBindings()
            aWatcher = if (isForEdit) BindViewForEditTextWatcher(obj, this) else BindViewTextWatcher(obj, this)
            aBinding.gbProductQty.addTextChangedListener(aWatcher)
        }
    }

    /** The holder type the row layout's goodsArrivalViewHolder variable takes. */
    class GoodsArrivalViewHolder(val aBinding: GoodsPickToMoveInsideBreakDownitemBinding) : RecyclerView.ViewHolder(aBinding.root)
}
