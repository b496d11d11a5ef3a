/*
 * Gathers the offline data set into one Gson-mapped object with one list per record kind. Header
 * and item lists cover goods arrival, shipment arrival, goods breakdown, customer shipment,
 * delivery management, delivery request, dispatch, warehouse, pick from warehouse and move inside
 * warehouse, plus a few extra item lists. Each field is bound to a JSON key by @SerializedName, so
 * the JSON key, not the Java name, drives the mapping. Gson fills the lists by reflection, and the
 * getters and setters only pass the list references through.
 */
package com.pelronix.tkenterprise.pojo.communicare;

import java.util.List;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A list stays null when its key is absent from the JSON, so callers must treat null and empty
 * alike.
 */
public class OfflineStaticData implements Serializable {

    @Expose
    @SerializedName("GoodsArrivalHeader")
    public List<GoodsArrivalHeader> GoodsArrivalHeader = null;

    @Expose
    @SerializedName("GoodsArrivalItems")
    public List<GoodsArrivalItems> GoodsArrivalItems = null;

    @SerializedName("PurchasePackItems")
    public List<PurchasePackItems> PurchasePackItems = null;

    /**
     * The JSON key "ShipmentArrivalHeader" fills this property. Renaming the property keeps the
     * mapping, but changing the key breaks it.
     */
    @Expose
    @SerializedName("ShipmentArrivalHeader")
    public List<ShipmentArrivalCollectionHeader> ShipmentArrivalCollectionHeader = null;

    /**
     * Read from the key "ShipmentArrivalItems", which leaves out the Collection part of the
     * property name.
     */
    @Expose
    @SerializedName("ShipmentArrivalItems")
    public List<ShipmentArrivalCollectionItem> ShipmentArrivalCollectionItem = null;

    @Expose
    @SerializedName("GoodsBreakdownHeader")
    public List<GoodsBreakdownHeader> GoodsBreakdownHeader = null;

    /**
     * Key and property are both the singular GoodsBreakdownItem, unlike most item lists here,
     * which use a plural key.
     */
    @Expose
    @SerializedName("GoodsBreakdownItem")
    public List<GoodsBreakdownItem> GoodsBreakdownItem = null;

    @Expose
    @SerializedName("CustomerShipmentHeader")
    public List<CustomerShipmentHeader> CustomerShipmentHeader = null;

    /**
     * The key is the plural "CustomerShipmentItems", while the property and its getter and setter
     * are singular.
     */
    @Expose
    @SerializedName("CustomerShipmentItems")
    public List<CustomerShipmentItems> CustomerShipmentItem = null;

    @Expose
    @SerializedName("DeliveryManagementHeader")
    public List<DeliveryManagementHeader> DeliveryManagementHeader = null;

    @Expose
    @SerializedName("DeliveryManagementItems")
    public List<DeliveryManagementItems> DeliveryManagementItems = null;

    @Expose
    @SerializedName("DeliveryRequestHeader")
    public List<DeliveryRequestHeader> DeliveryRequestHeader = null;

    @Expose
    @SerializedName("DeliveryRequestItems")
    public List<DeliveryRequestItems> DeliveryRequestItems = null;

    @SerializedName("DeliveryRequestPackages")
    public List<DeliveryRequestPackages> DeliveryRequestPackagesItems = null;

    @Expose
    @SerializedName("DispatchHeader")
    public List<DispatchHeader> DispatchHeader = null;

    /**
     * The property is spelled Dispatchitems, while the JSON key stays DispatchItems.
     */
    @Expose
    @SerializedName("DispatchItems")
    public List<DispatchItems> Dispatchitems = null;

    @SerializedName("DispatchItemsPick")
    public List<DispatchItemsPick> DispatchItemsPick = null;

    @Expose
    @SerializedName("WareHouseHeader")
    public List<WareHouseHeader> WareHouseHeader = null;

    @Expose
    @SerializedName("WareHouseItems")
    public List<WareHouseItems> WareHouseItems = null;

    @Expose
    @SerializedName("PickFromWarehouseHeader")
    public List<PickFromWarehouseHeader> PickFromWarehouseHeader = null;

    @Expose
    @SerializedName("PickFromWarehouseItems")
    public List<PickFromWarehouseItems> PickFromWarehouseItems = null;

    @Expose
    @SerializedName("MoveInsideWHHeader")
    public List<MoveInsideWHHeader> MoveInsideWHHeader = null;

    @Expose
    @SerializedName("MoveInsideWHItems")
    public List<MoveInsideWHItems> MoveInsideWHItems = null;

    /**
     * Getters return the stored list itself and setters keep the caller's reference, so changes
     * made through either side show up in this object. Gson normally fills a List field with an
     * ArrayList.
     */
    public List<GoodsArrivalHeader> getGoodsArrivalHeader() { return GoodsArrivalHeader; }
    public void setGoodsArrivalHeader(List<GoodsArrivalHeader> v) { GoodsArrivalHeader = v; }
    public List<GoodsArrivalItems> getGoodsArrivalItems() { return GoodsArrivalItems; }
    public void setGoodsArrivalItems(List<GoodsArrivalItems> v) { GoodsArrivalItems = v; }
    public List<PurchasePackItems> getPurchasePackItems() { return PurchasePackItems; }
    public void setPurchasePackItems(List<PurchasePackItems> v) { PurchasePackItems = v; }
    public List<ShipmentArrivalCollectionHeader> getShipmentArrivalCollectionHeader() { return ShipmentArrivalCollectionHeader; }
    public void setShipmentArrivalCollectionHeader(List<ShipmentArrivalCollectionHeader> v) { ShipmentArrivalCollectionHeader = v; }
    public List<ShipmentArrivalCollectionItem> getShipmentArrivalCollectionItem() { return ShipmentArrivalCollectionItem; }
    public void setShipmentArrivalCollectionItem(List<ShipmentArrivalCollectionItem> v) { ShipmentArrivalCollectionItem = v; }
    public List<GoodsBreakdownHeader> getGoodsBreakdownHeader() { return GoodsBreakdownHeader; }
    public void setGoodsBreakdownHeader(List<GoodsBreakdownHeader> v) { GoodsBreakdownHeader = v; }
    public List<GoodsBreakdownItem> getGoodsBreakdownItem() { return GoodsBreakdownItem; }
    public void setGoodsBreakdownItem(List<GoodsBreakdownItem> v) { GoodsBreakdownItem = v; }
    public List<CustomerShipmentHeader> getCustomerShipmentHeader() { return CustomerShipmentHeader; }
    public void setCustomerShipmentHeader(List<CustomerShipmentHeader> v) { CustomerShipmentHeader = v; }
    /**
     * getCustomerShipmentItem returns List<CustomerShipmentItems>: the accessor name is singular
     * while the element type is plural.
     */
    public List<CustomerShipmentItems> getCustomerShipmentItem() { return CustomerShipmentItem; }
    public void setCustomerShipmentItem(List<CustomerShipmentItems> v) { CustomerShipmentItem = v; }
    public List<DeliveryManagementHeader> getDeliveryManagementHeader() { return DeliveryManagementHeader; }
    public void setDeliveryManagementHeader(List<DeliveryManagementHeader> v) { DeliveryManagementHeader = v; }
    public List<DeliveryManagementItems> getDeliveryManagementItems() { return DeliveryManagementItems; }
    public void setDeliveryManagementItems(List<DeliveryManagementItems> v) { DeliveryManagementItems = v; }
    public List<DeliveryRequestHeader> getDeliveryRequestHeader() { return DeliveryRequestHeader; }
    public void setDeliveryRequestHeader(List<DeliveryRequestHeader> v) { DeliveryRequestHeader = v; }
    public List<DeliveryRequestItems> getDeliveryRequestItems() { return DeliveryRequestItems; }
    public void setDeliveryRequestItems(List<DeliveryRequestItems> v) { DeliveryRequestItems = v; }
    public List<DeliveryRequestPackages> getDeliveryRequestPackagesItems() { return DeliveryRequestPackagesItems; }
    public void setDeliveryRequestPackagesItems(List<DeliveryRequestPackages> v) { DeliveryRequestPackagesItems = v; }
    public List<DispatchHeader> getDispatchHeader() { return DispatchHeader; }
    public void setDispatchHeader(List<DispatchHeader> v) { DispatchHeader = v; }
    /**
     * The getter and setter follow the property's lowercase i as getDispatchitems and
     * setDispatchitems, so code looking for getDispatchItems will not find them.
     */
    public List<DispatchItems> getDispatchitems() { return Dispatchitems; }
    public void setDispatchitems(List<DispatchItems> v) { Dispatchitems = v; }
    public List<DispatchItemsPick> getDispatchItemsPick() { return DispatchItemsPick; }
    public void setDispatchItemsPick(List<DispatchItemsPick> v) { DispatchItemsPick = v; }
    public List<WareHouseHeader> getWareHouseHeader() { return WareHouseHeader; }
    public void setWareHouseHeader(List<WareHouseHeader> v) { WareHouseHeader = v; }
    public List<WareHouseItems> getWareHouseItems() { return WareHouseItems; }
    public void setWareHouseItems(List<WareHouseItems> v) { WareHouseItems = v; }
    public List<PickFromWarehouseHeader> getPickFromWarehouseHeader() { return PickFromWarehouseHeader; }
    public void setPickFromWarehouseHeader(List<PickFromWarehouseHeader> v) { PickFromWarehouseHeader = v; }
    public List<PickFromWarehouseItems> getPickFromWarehouseItems() { return PickFromWarehouseItems; }
    public void setPickFromWarehouseItems(List<PickFromWarehouseItems> v) { PickFromWarehouseItems = v; }
    public List<MoveInsideWHHeader> getMoveInsideWHHeader() { return MoveInsideWHHeader; }
    public void setMoveInsideWHHeader(List<MoveInsideWHHeader> v) { MoveInsideWHHeader = v; }
    public List<MoveInsideWHItems> getMoveInsideWHItems() { return MoveInsideWHItems; }
    public void setMoveInsideWHItems(List<MoveInsideWHItems> v) { MoveInsideWHItems = v; }
}
