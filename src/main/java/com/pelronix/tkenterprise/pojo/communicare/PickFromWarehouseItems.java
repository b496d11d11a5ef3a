/*
 * Holds one item row of a pick from a warehouse: location and pallet ids, product details,
 * quantity texts, sync and audit flags, and a scanned flag. Each is a public field with a
 * pass-through getter and setter. It shares many field names with MoveInsideWHItems, such as
 * PWHItemID, PalletTypeID, PalletBarcode and the quantity texts. It adds location ids,
 * ProductCode, Supplier, WHNumber and OrderNumber. Defaults vary between null and "" from field to
 * field, so both a null check and an empty check are needed before use.
 */
package com.pelronix.tkenterprise.pojo.communicare;

import java.io.Serializable;

/**
 * Serializable only because every field is a String or Boolean; a field of a non-serializable type
 * would make serializing this object fail.
 */
public class PickFromWarehouseItems implements Serializable {

    /**
     * WHItemID starts as "" while WHHeaderID right after it starts as null, so the two ids need
     * different unset checks.
     */
    public String WHItemID = "";
    /**
     * WHHeaderID through PickedDate all start as null, whereas PickFromWarehouseHeader starts its
     * location ids and PickedDate as "". Values copied from a header arrive as "", while values
     * left alone stay null.
     */
    public String WHHeaderID = null;
    public String PalletID = null;
    public String BinID = null;
    public String AreasID = null;
    public String LevelID = null;
    public String PickedDate = null;
    /**
     * Quantities are kept as text with "" as the unset value, so check for empty before parsing as
     * a number.
     */
    public String PickedQty = "";
    /**
     * ProductsID defaults to null here but to "" in ProductList, so copying it from a ProductList
     * row turns an unset id into "".
     */
    public String ProductsID = null;
    public String IsActive = "";
    public String CreatedOn = "";
    public String CreatedBy = "";
    public String ModifiedOn = "";
    public String ModifiedBy = "";
    public String IsDeleted = "";
    public String DeletedOn = "";
    public String DeletedBy = "";
    /**
     * Unlike its neighbours, IsLocal is non-nullable, so assigning null to it is rejected.
     */
    public String IsLocal = "";
    public String IsSynced = "";
    /**
     * ProductsName and ProductName, further down, are separate fields that both start as "".
     * Neither is derived from the other.
     */
    public String ProductsName = "";
    /**
     * ProductCode through OrderNumber start as null. Calling a method such as trim() or isEmpty()
     * on them before a value is set throws NullPointerException.
     */
    public String ProductCode = null;
    public String Supplier = null;
    public String BuildingID = null;
    public String IsleID = null;
    public String PalletBarcode = null;
    public String PalletTypeID = null;
    public String WHNumber = null;
    public String OrderNumber = null;
    public String ProductName = "";
    public String ProductDescription = "";
    /**
     * PWHItemID and PWHHeaderID start as "", unlike WHHeaderID. PWHHeaderID matches the field of
     * the same name in PickFromWarehouseHeader by String equality.
     */
    public String PWHItemID = "";
    public String PWHHeaderID = "";
    /**
     * A boxed Boolean that starts as false. setScanned(null) or a JSON null makes it null, and
     * unboxing null in a condition throws NullPointerException.
     */
    public Boolean isScanned = false;
    public String ProductBarcode = "";
    public String GBHeaderID = "";
    public String GBItemID = "";
    /**
     * ProductQty, Qty, LabelQty, RemainingQty and PickedQty are independent texts; nothing here
     * keeps RemainingQty in step with the others.
     */
    public String ProductQty = "";
    public String Qty = "";
    public String PositionID = "";
    public String LabelQty = "";
    public String PalletName = "";
    public String RemainingQty = "";

    /**
     * Each getter returns the field unchanged, so a getter for a field that starts as null returns
     * null until it is set.
     */
    public String getWHItemID() { return WHItemID; }
    public void setWHItemID(String v) { WHItemID = v; }
    public String getWHHeaderID() { return WHHeaderID; }
    public void setWHHeaderID(String v) { WHHeaderID = v; }
    public String getPalletID() { return PalletID; }
    public void setPalletID(String v) { PalletID = v; }
    public String getBinID() { return BinID; }
    public void setBinID(String v) { BinID = v; }
    public String getAreasID() { return AreasID; }
    public void setAreasID(String v) { AreasID = v; }
    public String getLevelID() { return LevelID; }
    public void setLevelID(String v) { LevelID = v; }
    public String getPickedDate() { return PickedDate; }
    public void setPickedDate(String v) { PickedDate = v; }
    public String getPickedQty() { return PickedQty; }
    public void setPickedQty(String v) { PickedQty = v; }
    public String getProductsID() { return ProductsID; }
    public void setProductsID(String v) { ProductsID = v; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String v) { IsActive = v; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String v) { CreatedOn = v; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String v) { CreatedBy = v; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String v) { ModifiedOn = v; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String v) { ModifiedBy = v; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String v) { IsDeleted = v; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String v) { DeletedOn = v; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String v) { DeletedBy = v; }
    public String getIsLocal() { return IsLocal; }
    public void setIsLocal(String v) { IsLocal = v; }
    public String getIsSynced() { return IsSynced; }
    public void setIsSynced(String v) { IsSynced = v; }
    public String getProductsName() { return ProductsName; }
    public void setProductsName(String v) { ProductsName = v; }
    public String getProductCode() { return ProductCode; }
    public void setProductCode(String v) { ProductCode = v; }
    public String getSupplier() { return Supplier; }
    public void setSupplier(String v) { Supplier = v; }
    public String getBuildingID() { return BuildingID; }
    public void setBuildingID(String v) { BuildingID = v; }
    public String getIsleID() { return IsleID; }
    public void setIsleID(String v) { IsleID = v; }
    public String getPalletBarcode() { return PalletBarcode; }
    public void setPalletBarcode(String v) { PalletBarcode = v; }
    public String getPalletTypeID() { return PalletTypeID; }
    public void setPalletTypeID(String v) { PalletTypeID = v; }
    public String getWHNumber() { return WHNumber; }
    public void setWHNumber(String v) { WHNumber = v; }
    public String getOrderNumber() { return OrderNumber; }
    public void setOrderNumber(String v) { OrderNumber = v; }
    public String getProductName() { return ProductName; }
    public void setProductName(String v) { ProductName = v; }
    public String getProductDescription() { return ProductDescription; }
    public void setProductDescription(String v) { ProductDescription = v; }
    public String getPWHItemID() { return PWHItemID; }
    public void setPWHItemID(String v) { PWHItemID = v; }
    public String getPWHHeaderID() { return PWHHeaderID; }
    public void setPWHHeaderID(String v) { PWHHeaderID = v; }
    /**
     * Returns the boxed Boolean unchanged, so it may be null.
     */
    public Boolean isScanned() { return isScanned; }
    public void setScanned(Boolean v) { isScanned = v; }
    public String getProductBarcode() { return ProductBarcode; }
    public void setProductBarcode(String v) { ProductBarcode = v; }
    public String getGBHeaderID() { return GBHeaderID; }
    public void setGBHeaderID(String v) { GBHeaderID = v; }
    public String getGBItemID() { return GBItemID; }
    public void setGBItemID(String v) { GBItemID = v; }
    public String getProductQty() { return ProductQty; }
    public void setProductQty(String v) { ProductQty = v; }
    public String getQty() { return Qty; }
    public void setQty(String v) { Qty = v; }
    public String getPositionID() { return PositionID; }
    public void setPositionID(String v) { PositionID = v; }
    public String getLabelQty() { return LabelQty; }
    public void setLabelQty(String v) { LabelQty = v; }
    public String getPalletName() { return PalletName; }
    public void setPalletName(String v) { PalletName = v; }
    public String getRemainingQty() { return RemainingQty; }
    public void setRemainingQty(String v) { RemainingQty = v; }
}
