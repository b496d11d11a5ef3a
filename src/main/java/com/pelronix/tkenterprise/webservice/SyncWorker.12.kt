package com.pelronix.tkenterprise.webservice

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.pelronix.tkenterprise.pojo.communicare.DeliveryManagementHeader
import com.pelronix.tkenterprise.pojo.communicare.DeliveryManagementItems
import com.pelronix.tkenterprise.pojo.communicare.DispatchHeader
import com.pelronix.tkenterprise.pojo.communicare.DispatchItems
import com.pelronix.tkenterprise.pojo.communicare.DispatchItemsPick
import com.pelronix.tkenterprise.pojo.communicare.MoveInsideWHHeader
import com.pelronix.tkenterprise.pojo.communicare.MoveInsideWHItems
import com.pelronix.tkenterprise.pojo.communicare.PickFromWarehouseHeader
import com.pelronix.tkenterprise.pojo.communicare.PickFromWarehouseItems
import com.pelronix.tkenterprise.pojo.communicare.ShipmentArrivalCollectionHeader
import com.pelronix.tkenterprise.pojo.communicare.ShipmentArrivalCollectionItem
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONObject

// Helpers that turn lists of warehouse, shipment, dispatch and delivery records,
// with their child items, into JSON text.
class SyncWorker(
    context: Context, workerParams: WorkerParameters
) : Worker(context, workerParams)
{

    /**
     * Builds the JSON text for move-inside records. Items arrive separately in a map keyed by
     * header ID and are nested under their header.
     */
    private fun createMoveToInsideJsonData(
        goodsBreakdownHeaderList: ArrayList<MoveInsideWHHeader>,
        goodsBreakdownItemMap: Map<String, List<MoveInsideWHItems>>
    ): String {
        val dataJObj = JSONObject()
        val gson = Gson()

        // With an empty header list nothing is added and the method returns "{}", with no
        // "MoveInsideWareHouseHeader" key at all rather than an empty array.
        if (goodsBreakdownHeaderList.size > 0) {
            val headerArray = JSONArray()

            // The output follows the order of the header list, and items follow the order of their
            // list in the map. Nothing is sorted or de-duplicated.
            for (header in goodsBreakdownHeaderList) {
                val headerObj = JSONObject()
                // org.json drops a key whose value is null, so any null field is left out of the
                // output instead of being written as JSON null.
                headerObj.put("MIWHHeaderID", header.mIWHHeaderID)
                headerObj.put("MovedDate", header.movedDate)
                headerObj.put("AreasID", header.areasID)
                headerObj.put("BuildingID", header.buildingID)
                headerObj.put("IsleID", header.isleID)
                headerObj.put("LevelID", header.levelID)
                headerObj.put("BinID", header.binID)
                headerObj.put("PositionID", header.positionID)
                headerObj.put("IsActive", header.isActive)
                headerObj.put("IsSynced", header.isSynced)
                headerObj.put("CreatedOn", header.createdOn)
                headerObj.put("CreatedBy", header.createdBy)
                headerObj.put("ModifiedOn", header.modifiedOn)
                headerObj.put("ModifiedBy", header.modifiedBy)
                headerObj.put("IsDeleted", header.isDeleted)
                headerObj.put("DeletedOn", header.deletedOn)
                headerObj.put("DeletedBy", header.deletedBy)
                headerObj.put("IsSynced", header.isSynced)

                // Items are matched to this header only through the map key, so an item list
                // stored under any other string is never written. Each header ID should map to its
                // own list; two headers sharing one ID would both receive the same items.
                val itemList = goodsBreakdownItemMap[header.mIWHHeaderID] ?: ArrayList()

                // A header with no items gets no "MoveInsideWareHouseItems" key, instead of an
                // empty array. For example, one header "A" with a map holding two items under "A"
                // gives {"MoveInsideWareHouseHeader":[{"MIWHHeaderID":"A", ...,
                // "MoveInsideWareHouseItems":[{...},{...}]}]}.
                if (itemList.size > 0) {
                    val itemArray = JSONArray()

                    for (item in itemList) {
                        val itemObj = JSONObject()
                        itemObj.put("MIWHItemID", item.mIWHItemID)
                        itemObj.put("MIWHHeaderID", item.mIWHHeaderID)
                        itemObj.put("PWHItemID", item.pWHItemID)
                        itemObj.put("MovedQty", item.movedQty)
                        itemObj.put("IsActive", item.isActive)
                        itemObj.put("CreatedOn", item.createdOn)
                        itemObj.put("CreatedBy", item.createdBy)
                        itemObj.put("ModifiedOn", item.modifiedOn)
                        itemObj.put("ModifiedBy", item.modifiedBy)
                        itemObj.put("IsDeleted", item.isDeleted)
                        itemObj.put("DeletedOn", item.deletedOn)
                        itemObj.put("DeletedBy", item.deletedBy)
                        itemObj.put("IsSynced", item.isSynced)

                        itemArray.put(itemObj)
                    }
                    // The nested key names form the shape of the produced text. Renaming any of
                    // them changes the JSON every reader of this output receives.
                    headerObj.put("MoveInsideWareHouseItems", itemArray)
                }
                headerArray.put(headerObj)
            }
            dataJObj.put("MoveInsideWareHouseHeader", headerArray)
        }
        // toString gives compact text with no whitespace. Key order inside each object is whatever
        // org.json keeps and should not be relied on.
        return dataJObj.toString()
    }

    /**
     * Builds the JSON text for pick-from-warehouse records, nesting items under the header whose
     * PWHHeaderID matches their map key.
     */
    private fun createPickToMoveInsideJsonData(
        pickFromWarehouseHeaderList: ArrayList<PickFromWarehouseHeader>,
        pickFromWarehouseItemsMap: Map<String, List<PickFromWarehouseItems>>
    ): String {
        val dataJObj = JSONObject()
        val gson = Gson()

        // An empty list returns "{}", as in the other builders here.
        if (pickFromWarehouseHeaderList.size > 0) {
            val headerArray = JSONArray()

            for (header in pickFromWarehouseHeaderList) {
                val headerObj = JSONObject()
                headerObj.put("PWHHeaderID", header.pWHHeaderID)
                headerObj.put("PickedDate", header.pickedDate)
                headerObj.put("AreasID", header.areasID)
                headerObj.put("BuildingID", header.buildingID)
                headerObj.put("IsleID", header.isleID)
                headerObj.put("LevelID", header.levelID)
                headerObj.put("BinID", header.binID)
                headerObj.put("PositionID", header.positionID)
                headerObj.put("IsActive", header.isActive)
                headerObj.put("CreatedOn", header.createdOn)
                headerObj.put("CreatedBy", header.createdBy)
                headerObj.put("ModifiedOn", header.modifiedOn)
                headerObj.put("ModifiedBy", header.modifiedBy)
                headerObj.put("IsDeleted", header.isDeleted)
                headerObj.put("DeletedOn", header.deletedOn)
                headerObj.put("DeletedBy", header.deletedBy)
                headerObj.put("IsSynced", header.isSynced)

                // Same grouping rule as the move method, keyed here by PWHHeaderID. A missing key
                // and an empty list give the same result: no "PickFromWarehouseItems" entry.
                val itemList = pickFromWarehouseItemsMap[header.pWHHeaderID] ?: ArrayList()

                if (itemList.size > 0) {
                    val itemArray = JSONArray()

                    for (item in itemList) {
                        val itemObj = JSONObject()
                        itemObj.put("PWHItemID", item.pWHItemID)
                        itemObj.put("PWHHeaderID", item.pWHHeaderID)
                        itemObj.put("WHItemID", item.wHItemID)
                        itemObj.put("PickedQty", item.pickedQty)
                        itemObj.put("IsActive", item.isActive)
                        itemObj.put("CreatedOn", item.createdOn)
                        itemObj.put("CreatedBy", item.createdBy)
                        itemObj.put("ModifiedOn", item.modifiedOn)
                        itemObj.put("ModifiedBy", item.modifiedBy)
                        itemObj.put("IsDeleted", item.isDeleted)
                        itemObj.put("DeletedOn", item.deletedOn)
                        itemObj.put("DeletedBy", item.deletedBy)
                        itemObj.put("IsSynced", item.isSynced)
                        itemArray.put(itemObj)
                    }
                    headerObj.put("PickFromWarehouseItems", itemArray)
                }
                headerArray.put(headerObj)
            }
            dataJObj.put("PickFromWarehouseHeader", headerArray)
        }
        return dataJObj.toString()
    }

    /**
     * Builds the JSON text for shipment arrival and collection records, nesting items under
     * "ShipmentArrivalItems".
     */
    private fun createShipmentArrivalCollectionJsonData(
        shipmentArrivalCollectionHeaderList: ArrayList<ShipmentArrivalCollectionHeader>,
        shipmentArrivalCollectionItemsMap: Map<String, List<ShipmentArrivalCollectionItem>>
    ): String {
        val dataJObj = JSONObject()
        val gson = Gson()

        // An empty header list returns "{}" with no "ShipmentArrivalHeader" key.
        if (shipmentArrivalCollectionHeaderList.size > 0) {
            val headerArray = JSONArray()

            for (header in shipmentArrivalCollectionHeaderList) {
                val headerObj = JSONObject()
                headerObj.put("SAHeaderID", header.sAHeaderID)
                headerObj.put("SANumber", header.sANumber)
                headerObj.put("BatchNumber", header.batchNumber)
                headerObj.put("CSHeaderID", header.cSHeaderID)
                headerObj.put("CollectedBy", header.collectedBy)
                headerObj.put("CollectedOn", header.collectedOn)
                headerObj.put("SignFileName1", header.signFileName1)
                headerObj.put("SignPersonName1", header.signPersonName1)
                headerObj.put("SignFileName2", header.signFileName2)
                headerObj.put("SignPersonName2", header.signPersonName2)
                headerObj.put("Notes", header.notes)
                headerObj.put("IsActive", header.isActive)

                headerObj.put("CreatedOn", header.createdOn)
                headerObj.put("CreatedBy", header.createdBy)
                headerObj.put("ModifiedOn", header.modifiedOn)
                headerObj.put("ModifiedBy", header.modifiedBy)

                headerObj.put("IsDeleted", header.isDeleted)
                headerObj.put("DeletedOn", header.deletedOn)
                headerObj.put("DeletedBy", header.deletedBy)

                headerObj.put("IsCollected", header.isCollected)
                headerObj.put("IsArrived", header.isArrived)

                // Shipment items are grouped by SAHeaderID. CSHeaderID is written on both header
                // and item but does not affect which items are nested.
                val itemList = shipmentArrivalCollectionItemsMap[header.sAHeaderID] ?: ArrayList()

                if (itemList.size > 0) {
                    val itemArray = JSONArray()

                    for (item in itemList) {
                        val itemObj = JSONObject()
                        itemObj.put("SAItemID", item.sAItemID)
                        itemObj.put("SAHeaderID", item.sAHeaderID)
                        itemObj.put("CSHeaderID", item.cSHeaderID)
                        itemObj.put("CSItemID", item.cSItemID)
                        itemObj.put("ArrivedQty", item.arrivedQty)
                        itemObj.put("CollectedQty", item.collectedQty)
                        itemObj.put("IsActive", item.isActive)
                        itemObj.put("CreatedOn", item.createdOn)
                        itemObj.put("CreatedBy", item.createdBy)
                        itemObj.put("ModifiedOn", item.modifiedOn)
                        itemObj.put("ModifiedBy", item.modifiedBy)
                        itemObj.put("IsDeleted", item.isDeleted)
                        itemObj.put("DeletedOn", item.deletedOn)
                        itemObj.put("DeletedBy", item.deletedBy)
                        itemArray.put(itemObj)
                    }
                    headerObj.put("ShipmentArrivalItems", itemArray)
                }
                headerArray.put(headerObj)
            }
            dataJObj.put("ShipmentArrivalHeader", headerArray)
        }
        return dataJObj.toString()
    }

    /**
     * Builds dispatch JSON from two maps. Items are keyed by header ID and picks by item ID, so
     * both maps must use the same ID strings that the header and item objects carry.
     */
    private fun createDispatchCollectionJsonData(
        dispatchRequestHeaderList: ArrayList<DispatchHeader>,
        dispatchItemsMap: Map<String, List<DispatchItems>>,
        dispatchPickItemsMap: Map<String, List<DispatchItemsPick>>,
    ): String {
        val dataJObj = JSONObject()

        // An empty header list returns "{}" with no "DispatchHeader" key.
        if (dispatchRequestHeaderList.size > 0) {
            val headerArray = JSONArray()

            for (header in dispatchRequestHeaderList) {
                val headerObj = JSONObject()
                headerObj.put("DPHeaderID", header.dPHeaderID)
                headerObj.put("DPDate", header.dPDate)
                headerObj.put("DPNumber", header.dPNumber)
                headerObj.put("DRHeaderID", header.dRHeaderID)
                headerObj.put("SalesOrderID", header.salesOrderID)
                headerObj.put("AssignTo", header.assignTo)
                headerObj.put("Status", header.status)
                headerObj.put("IsActive", header.isActive)
                headerObj.put("CreatedOn", header.createdOn)
                headerObj.put("CreatedBy", header.createdBy)
                headerObj.put("ModifiedOn", header.modifiedOn)
                headerObj.put("ModifiedBy", header.modifiedBy)
                headerObj.put("IsDeleted", header.isDeleted)
                headerObj.put("DeletedOn", header.deletedOn)
                headerObj.put("DeletedBy", header.deletedBy)

                // Dispatch items are keyed by DPHeaderID. DRHeaderID is copied into the output but
                // plays no part in grouping.
                val itemList = dispatchItemsMap[header.dPHeaderID] ?: ArrayList()

                if (itemList.size > 0) {
                    val itemArray = JSONArray()

                    for (item in itemList) {
                        val itemObj = JSONObject()
                        itemObj.put("DPItemID", item.dPItemID)
                        itemObj.put("DPHeaderID", item.dPHeaderID)
                        itemObj.put("DRHeaderID", item.dRHeaderID)
                        itemObj.put("DRItemID", item.dRItemID)
                        itemObj.put("SalesOrderID", item.salesOrderID)
                        itemObj.put("SOProductsID", item.sOProductsID)
                        itemObj.put("IsActive", item.isActive)
                        itemObj.put("CreatedOn", item.createdOn)
                        itemObj.put("CreatedBy", item.createdBy)
                        itemObj.put("ModifiedOn", item.modifiedOn)
                        itemObj.put("ModifiedBy", item.modifiedBy)
                        itemObj.put("IsDeleted", item.isDeleted)
                        itemObj.put("DeletedOn", item.deletedOn)
                        itemObj.put("DeletedBy", item.deletedBy)

                        // Picks are looked up by the item's DPItemID, not by the header, which
                        // makes this the only three-level structure here: header, then
                        // "DispatchItems", then "DispatchItemsPick". An item without picks carries
                        // no "DispatchItemsPick" key.
                        val pickList = dispatchPickItemsMap[item.dPItemID] ?: ArrayList()

                        if (pickList.size > 0) {
                            val pickArray = JSONArray()

                            for (pick in pickList) {
                                val pickObj = JSONObject()
                                pickObj.put("DPItemPickID", pick.dPItemPickID)
                                pickObj.put("DPItemID", pick.dPItemID)
                                pickObj.put("WHItemID", pick.wHItemID)
                                pickObj.put("PositionsID", pick.positionsID)
                                pickObj.put("BinsID", pick.binsID)
                                pickObj.put("PalletID", pick.palletID)
                                pickObj.put("PalletBarcode", pick.palletBarcode)
                                pickObj.put("BoxBarcode", pick.boxBarcode)
                                pickObj.put("DispatchQty", pick.dispatchQty)
                                pickObj.put("IsActive", pick.isActive)
                                pickObj.put("CreatedOn", pick.createdOn)
                                pickObj.put("CreatedBy", pick.createdBy)
                                pickObj.put("ModifiedOn", pick.modifiedOn)
                                pickObj.put("ModifiedBy", pick.modifiedBy)
                                pickObj.put("IsDeleted", pick.isDeleted)
                                pickObj.put("DeletedOn", pick.deletedOn)
                                pickObj.put("DeletedBy", pick.deletedBy)
                                pickArray.put(pickObj)
                            }
                            itemObj.put("DispatchItemsPick", pickArray)
                        }
                        itemArray.put(itemObj)
                    }
                    headerObj.put("DispatchItems", itemArray)
                }
                headerArray.put(headerObj)
            }
            dataJObj.put("DispatchHeader", headerArray)
        }
        return dataJObj.toString()
    }

    /**
     * Builds delivery management JSON, nesting items under "DeliveryManagementItems".
     */
    private fun createDeliveryManagementJsonData(
        deliverymanagementHeaderList: ArrayList<DeliveryManagementHeader>,
        deliverymanagementItemsMap: Map<String, List<DeliveryManagementItems>>
    ): String {
        val dataJObj = JSONObject()

        // An empty header list returns "{}" with no "DeliveryManagementHeader" key.
        if (deliverymanagementHeaderList.size > 0) {
            val headerArray = JSONArray()

            for (header in deliverymanagementHeaderList) {
                val headerObj = JSONObject()
                headerObj.put("DMHeaderID", header.dMHeaderID)
                headerObj.put("DMNumber", header.dMNumber)
                headerObj.put("DPHeaderID", header.dPHeaderID)
                headerObj.put("DeliverytoName", header.deliverytoName)
                headerObj.put("DeliverytoContact", header.deliverytoContact)
                headerObj.put("DeliverytoSign", header.deliverytoSign)
                headerObj.put("SignPersonName1", header.signPersonName1)
                headerObj.put("Notes", header.notes)
                headerObj.put("IsActive", header.isActive)
                headerObj.put("CreatedOn", header.createdOn)
                headerObj.put("CreatedBy", header.createdBy)
                headerObj.put("ModifiedOn", header.modifiedOn)
                headerObj.put("ModifiedBy", header.modifiedBy)
                headerObj.put("IsDeleted", header.isDeleted)
                headerObj.put("DeletedOn", header.deletedOn)
                headerObj.put("DeletedBy", header.deletedBy)
                headerObj.put("DeliverytoName", header.deliverytoName)
                headerObj.put("DeliverytoContact", header.deliverytoContact)
                headerObj.put("DeliverytoSign", header.deliverytoSign)

                // Delivery items are grouped by DMHeaderID. DPHeaderID appears on both header and
                // item but is never used for matching.
                val itemList = deliverymanagementItemsMap[header.dMHeaderID] ?: ArrayList()

                if (itemList.size > 0) {
                    val itemArray = JSONArray()

                    for (item in itemList) {
                        val itemObj = JSONObject()
                        itemObj.put("DMItemID", item.dMItemID)
                        itemObj.put("DMHeaderID", item.dMHeaderID)
                        itemObj.put("DPHeaderID", item.dPHeaderID)
                        itemObj.put("DPItemID", item.dPItemID)
                        itemObj.put("DeliveredQty", item.deliveredQty)
                        itemObj.put("IsActive", item.isActive)
                        itemObj.put("CreatedOn", item.createdOn)
                        itemObj.put("CreatedBy", item.createdBy)
                        itemObj.put("ModifiedOn", item.modifiedOn)
                        itemObj.put("ModifiedBy", item.modifiedBy)
                        itemObj.put("IsDeleted", item.isDeleted)
                        itemObj.put("DeletedOn", item.deletedOn)
                        itemObj.put("DeletedBy", item.deletedBy)

                        itemArray.put(itemObj)
                    }
                    headerObj.put("DeliveryManagementItems", itemArray)
                }
                headerArray.put(headerObj)
            }
            dataJObj.put("DeliveryManagementHeader", headerArray)
        }
        return dataJObj.toString()
    }

    companion object
    {
    }


}
