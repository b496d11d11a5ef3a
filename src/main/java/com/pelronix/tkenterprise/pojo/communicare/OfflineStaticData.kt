package com.pelronix.tkenterprise.pojo.communicare

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A list stays null when its key is absent from the JSON, so callers must treat null and empty
 * alike.
 */
class OfflineStaticData : Serializable {

    @Expose
    @SerializedName("GoodsArrivalHeader")
    var GoodsArrivalHeader: List<GoodsArrivalHeader>? = null

    @Expose
    @SerializedName("GoodsArrivalItems")
    var GoodsArrivalItems: List<GoodsArrivalItems>? = null

    @SerializedName("PurchasePackItems")
    var PurchasePackItems: List<PurchasePackItems>? = null

    /**
     * The JSON key "ShipmentArrivalHeader" fills this property. Renaming the property keeps the
     * mapping, but changing the key breaks it.
     */
    @Expose
    @SerializedName("ShipmentArrivalHeader")
    var ShipmentArrivalCollectionHeader: List<ShipmentArrivalCollectionHeader>? = null

    @Expose
    @SerializedName("ShipmentArrivalItems")
    var ShipmentArrivalCollectionItem: List<ShipmentArrivalCollectionItem>? = null

    @Expose
    @SerializedName("GoodsBreakdownHeader")
    var GoodsBreakdownHeader: List<GoodsBreakdownHeader>? = null

    @Expose
    @SerializedName("GoodsBreakdownItem")
    var GoodsBreakdownItem: List<GoodsBreakdownItem>? = null

    @Expose
    @SerializedName("CustomerShipmentHeader")
    var CustomerShipmentHeader: List<CustomerShipmentHeader>? = null

    @Expose
    @SerializedName("CustomerShipmentItems")
    var CustomerShipmentItem: List<CustomerShipmentItems>? = null

    @Expose
    @SerializedName("DeliveryManagementHeader")
    var DeliveryManagementHeader: List<DeliveryManagementHeader>? = null

    @Expose
    @SerializedName("DeliveryManagementItems")
    var DeliveryManagementItems: List<DeliveryManagementItems>? = null

    @Expose
    @SerializedName("DeliveryRequestHeader")
    var DeliveryRequestHeader: List<DeliveryRequestHeader>? = null

    @Expose
    @SerializedName("DeliveryRequestItems")
    var DeliveryRequestItems: List<DeliveryRequestItems>? = null

    @SerializedName("DeliveryRequestPackages")
    var DeliveryRequestPackagesItems: List<DeliveryRequestPackages>? = null

    @Expose
    @SerializedName("DispatchHeader")
    var DispatchHeader: List<DispatchHeader>? = null

    /**
     * The property is spelled Dispatchitems, while the JSON key stays DispatchItems.
     */
    @Expose
    @SerializedName("DispatchItems")
    var Dispatchitems: List<DispatchItems>? = null

    @SerializedName("DispatchItemsPick")
    var DispatchItemsPick: List<DispatchItemsPick>? = null

    @Expose
    @SerializedName("WareHouseHeader")
    var WareHouseHeader: List<WareHouseHeader>? = null

    @Expose
    @SerializedName("WareHouseItems")
    var WareHouseItems: List<WareHouseItems>? = null

    @Expose
    @SerializedName("PickFromWarehouseHeader")
    var PickFromWarehouseHeader: List<PickFromWarehouseHeader>? = null

    @Expose
    @SerializedName("PickFromWarehouseItems")
    var PickFromWarehouseItems: List<PickFromWarehouseItems>? = null

    @Expose
    @SerializedName("MoveInsideWHHeader")
    var MoveInsideWHHeader: List<MoveInsideWHHeader>? = null

    @Expose
    @SerializedName("MoveInsideWHItems")
    var MoveInsideWHItems: List<MoveInsideWHItems>? = null
}
