/*
 * Represents one breakdown line, holding its own and its parents' IDs, the pallet and product it
 * concerns, quantities as text, and one Integer field, UserEnteredProductQty. Each public field
 * has a getter and setter that store and return values unchanged. The class keeps no rule linking
 * ProductQty, RemainingQty, LabelQty and UserEnteredProductQty.
 */
package com.pelronix.tkenterprise.pojo.communicare;

/**
 * This class does not implement Serializable, so unlike GoodsArrivalItems it cannot be written
 * with Java object streams.
 */
public class GoodsBreakdownItem {
    public String CreatedBy = null;
    public String CreatedOn = null;
    public String DeletedBy = null;
    public String DeletedOn = null;
    /**
     * GAHeaderID, GAItemID, GBHeaderID and POHeaderID are stored by value only; nothing checks
     * them against each other or against a header object.
     */
    public String GAHeaderID = null;
    public String GAItemID = null;
    public String GBHeaderID = null;
    public String GBItemID = null;
    public String GBItemNumber = null;
    public String IsActive = null;
    public String IsDeleted = null;
    public String IsLocal = null;
    /**
     * LabelQty, ProductQty and RemainingQty are strings here but Int in GoodsArrivalItems, so
     * moving values between them needs parsing.
     */
    public String LabelQty = null;
    public String ModifiedBy = null;
    public String ModifiedOn = null;
    public String POHeaderID = null;
    public String PalletBarcode = null;
    public String PalletTypeID = null;
    public String ProductBarcode = null;
    public String ProductCode = null;
    /**
     * Comparing quantities as strings gives text order, not numeric order. "9".compareTo("10") is
     * positive, so parse first: Integer.parseInt("10") - Integer.parseInt("9") gives 1.
     */
    public String ProductQty = null;
    public String ProductsName = null;
    public String Qty = null;
    /**
     * RemainingQty is stored as given and is not recalculated when ProductQty or
     * UserEnteredProductQty changes.
     */
    public String RemainingQty = null;
    public String Supplier = null;
    /**
     * Defaults to 0, unlike the other fields, which start null.
     */
    public Integer UserEnteredProductQty = 0;

    /**
     * Accessors copy fields unchanged, so a setter accepts null or non-numeric text for any
     * quantity, and the error surfaces only when a caller parses it.
     */
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String v) { CreatedBy = v; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String v) { CreatedOn = v; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String v) { DeletedBy = v; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String v) { DeletedOn = v; }
    public String getGAHeaderID() { return GAHeaderID; }
    public void setGAHeaderID(String v) { GAHeaderID = v; }
    public String getGAItemID() { return GAItemID; }
    public void setGAItemID(String v) { GAItemID = v; }
    public String getGBHeaderID() { return GBHeaderID; }
    public void setGBHeaderID(String v) { GBHeaderID = v; }
    public String getGBItemID() { return GBItemID; }
    public void setGBItemID(String v) { GBItemID = v; }
    public String getGBItemNumber() { return GBItemNumber; }
    public void setGBItemNumber(String v) { GBItemNumber = v; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String v) { IsActive = v; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String v) { IsDeleted = v; }
    public String getIsLocal() { return IsLocal; }
    public void setIsLocal(String v) { IsLocal = v; }
    public String getLabelQty() { return LabelQty; }
    public void setLabelQty(String v) { LabelQty = v; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String v) { ModifiedBy = v; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String v) { ModifiedOn = v; }
    public String getPOHeaderID() { return POHeaderID; }
    public void setPOHeaderID(String v) { POHeaderID = v; }
    public String getPalletBarcode() { return PalletBarcode; }
    public void setPalletBarcode(String v) { PalletBarcode = v; }
    public String getPalletTypeID() { return PalletTypeID; }
    public void setPalletTypeID(String v) { PalletTypeID = v; }
    public String getProductBarcode() { return ProductBarcode; }
    public void setProductBarcode(String v) { ProductBarcode = v; }
    public String getProductCode() { return ProductCode; }
    public void setProductCode(String v) { ProductCode = v; }
    public String getProductQty() { return ProductQty; }
    public void setProductQty(String v) { ProductQty = v; }
    public String getProductsName() { return ProductsName; }
    public void setProductsName(String v) { ProductsName = v; }
    public String getQty() { return Qty; }
    public void setQty(String v) { Qty = v; }
    public String getRemainingQty() { return RemainingQty; }
    public void setRemainingQty(String v) { RemainingQty = v; }
    public String getSupplier() { return Supplier; }
    public void setSupplier(String v) { Supplier = v; }
    /**
     * getUserEnteredProductQty returns the wrapper, so after setUserEnteredProductQty(null),
     * adding it to an int throws NullPointerException.
     */
    public Integer getUserEnteredProductQty() { return UserEnteredProductQty; }
    public void setUserEnteredProductQty(Integer v) { UserEnteredProductQty = v; }
}
