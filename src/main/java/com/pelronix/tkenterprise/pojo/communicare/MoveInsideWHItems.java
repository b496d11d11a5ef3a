/*
 * Holds one item row of a move inside a warehouse, tied to a header by MIWHHeaderID. It carries
 * the moved quantity, product and pallet details, several other quantity texts and a scanned flag.
 * Values are public Strings or a boxed Boolean with paired getters and setters. Nothing computes
 * one field from another, so each quantity or name holds only what was last set on it.
 */
package com.pelronix.tkenterprise.pojo.communicare;

import java.io.Serializable;

/**
 * Every String here defaults to "" except PalletTypeID and PalletBarcode, so an unset check must
 * handle both null and empty.
 */
public class MoveInsideWHItems implements Serializable {
    /**
     * MIWHItemID, MIWHHeaderID and PWHItemID are text ids. PickFromWarehouseItems also has a
     * PWHItemID field, so matching rows means comparing Strings with equals.
     */
    public String MIWHItemID = "";
    public String MIWHHeaderID = "";
    public String PWHItemID = "";
    public String PalletTypeID = null;
    /**
     * The moved quantity is text. Integer.parseInt("12") yields 12, while the default "" throws
     * NumberFormatException, so test for empty before parsing.
     */
    public String MovedQty = "";
    public String IsActive = "";
    public String CreatedOn = "";
    public String CreatedBy = "";
    public String ModifiedOn = "";
    public String ModifiedBy = "";
    public String IsDeleted = "";
    public String DeletedOn = "";
    public String DeletedBy = "";
    /**
     * IsLocal and IsSynced are the only non-nullable Strings in this class.
     */
    public String IsLocal = "";
    public String IsSynced = "";
    /**
     * A boxed Boolean that starts as false. setScanned(null) or a JSON null makes it null, and a
     * plain if (item.isScanned()) then throws NullPointerException on unboxing.
     */
    public Boolean isScanned = false;

    /**
     * ProductName and ProductsName are two separate fields. Setting one leaves the other
     * unchanged.
     */
    public String ProductName = "";
        public String WHItemID = "";
    public String ProductDescription = "";
    public String ProductsName = "";
    public String GBHeaderID = "";
    public String GBItemID = "";
    /**
     * ProductQty, Qty, PickedQty, LabelQty and RemainingQty are independent texts. RemainingQty is
     * not worked out from the others here, so it keeps its last set value when another quantity
     * changes.
     */
    public String ProductQty = "";
    public String Qty = "";
    public String PositionID = "";
    public String PickedQty = "";
    public String LabelQty = "";
    /**
     * With a null barcode, a call such as PalletBarcode.isEmpty() throws NullPointerException
     * until a value is set. The neighbouring PalletName is safe to call on because it starts as
     * "".
     */
    public String PalletBarcode = null;
    public String PalletName = "";
        public String RemainingQty = "";

    public String getMIWHItemID() { return MIWHItemID; }
    public void setMIWHItemID(String v) { MIWHItemID = v; }
    public String getMIWHHeaderID() { return MIWHHeaderID; }
    public void setMIWHHeaderID(String v) { MIWHHeaderID = v; }
    public String getPWHItemID() { return PWHItemID; }
    public void setPWHItemID(String v) { PWHItemID = v; }
    public String getPalletTypeID() { return PalletTypeID; }
    public void setPalletTypeID(String v) { PalletTypeID = v; }
    public String getMovedQty() { return MovedQty; }
    public void setMovedQty(String v) { MovedQty = v; }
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
    /**
     * Returns the boxed value itself, which may be null as noted on the field.
     */
    public Boolean isScanned() { return isScanned; }
    public void setScanned(Boolean v) { isScanned = v; }
    public String getProductName() { return ProductName; }
    public void setProductName(String v) { ProductName = v; }
    public String getWHItemID() { return WHItemID; }
    public void setWHItemID(String v) { WHItemID = v; }
    public String getProductDescription() { return ProductDescription; }
    public void setProductDescription(String v) { ProductDescription = v; }
    public String getProductsName() { return ProductsName; }
    public void setProductsName(String v) { ProductsName = v; }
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
    public String getPickedQty() { return PickedQty; }
    public void setPickedQty(String v) { PickedQty = v; }
    public String getLabelQty() { return LabelQty; }
    public void setLabelQty(String v) { LabelQty = v; }
    public String getPalletBarcode() { return PalletBarcode; }
    public void setPalletBarcode(String v) { PalletBarcode = v; }
    public String getPalletName() { return PalletName; }
    public void setPalletName(String v) { PalletName = v; }
    public String getRemainingQty() { return RemainingQty; }
    public void setRemainingQty(String v) { RemainingQty = v; }
}
