/*
 * Holds one pack line of a purchase order as public fields with plain getters and setters, and
 * computes nothing itself. Identifiers, quantities, flags and audit values are text starting as
 * empty strings, and TotalQty is the only numeric field. Balance, Arrived, Damage and islChecked
 * are data-binding observables, so bound views see changes made through set() on the instance each
 * getter returns. Unlike PurchaseProductList, SalesOrder and the shipment and warehouse models
 * beside it, the class is not Serializable.
 */
package com.pelronix.tkenterprise.pojo.communicare;

import androidx.databinding.ObservableField;

public class PurchasePackItems {

    /**
     * Every String field starts as an empty string rather than null, so isEmpty() or equals() can
     * be called on a new instance without a null check; a setter can still store null.
     */
    public String IsActive = "";
    public String CreatedOn = "";
    public String CreatedBy = "";
    public String ModifiedOn = "";
    public String ModifiedBy = "";
    public String IsDeleted = "";
    public String DeletedOn = "";
    public String DeletedBy = "";
    public String PPItemID = "";
    public String POHeaderID = "";
    public String POItemID = "";
    public String ProductID = "";
    /**
     * Qty is text, so any arithmetic with TotalQty needs it parsed first, and Integer.parseInt on
     * the empty default throws NumberFormatException.
     */
    public String Qty = "";
    /**
     * TotalQty is a nullable Int defaulting to 0, while Qty is held as text.
     */
    public Integer TotalQty = 0;
    public String PalletTypeID = "";
    public String PalletID = "";
    public String PalletBarcode = "";
    public String IsLocal = "";
    public String PONotes = "";
    public String Comments = "";

    /**
     * ProductsName and the fields after it describe the product and pallet as text, separate from
     * the ProductID and PalletID keys above; nothing here keeps the two in step.
     */
    public String ProductsName = "";
    public String ProductDescription = "";
    public String ProductBarcode = "";
    public String ProductCode = "";
    public String PalletName = "";

    /**
     * Update these with set() on the existing ObservableField so bound views are notified;
     * assigning a new field object is not observed.
     */
    public ObservableField<String> Balance = new ObservableField<>("");
    public ObservableField<String> Arrived = new ObservableField<>("");
    public ObservableField<String> Damage = new ObservableField<>("");
    /**
     * islChecked starts as false, not null, so get() on a new item returns Boolean.FALSE; after
     * set(null), unboxing get() to boolean throws NullPointerException.
     */
    public ObservableField<Boolean> islChecked = new ObservableField<>(false);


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
    public String getPPItemID() { return PPItemID; }
    public void setPPItemID(String v) { PPItemID = v; }
    public String getPOHeaderID() { return POHeaderID; }
    public void setPOHeaderID(String v) { POHeaderID = v; }
    public String getPOItemID() { return POItemID; }
    public void setPOItemID(String v) { POItemID = v; }
    public String getProductID() { return ProductID; }
    public void setProductID(String v) { ProductID = v; }
    public String getQty() { return Qty; }
    public void setQty(String v) { Qty = v; }
    /**
     * Returns the boxed Integer, which is null after setTotalQty(null); unboxing it to int then
     * throws NullPointerException.
     */
    public Integer getTotalQty() { return TotalQty; }
    public void setTotalQty(Integer v) { TotalQty = v; }
    public String getPalletTypeID() { return PalletTypeID; }
    public void setPalletTypeID(String v) { PalletTypeID = v; }
    public String getPalletID() { return PalletID; }
    public void setPalletID(String v) { PalletID = v; }
    public String getPalletBarcode() { return PalletBarcode; }
    public void setPalletBarcode(String v) { PalletBarcode = v; }
    public String getIsLocal() { return IsLocal; }
    public void setIsLocal(String v) { IsLocal = v; }
    public String getPONotes() { return PONotes; }
    public void setPONotes(String v) { PONotes = v; }
    public String getComments() { return Comments; }
    public void setComments(String v) { Comments = v; }
    public String getProductsName() { return ProductsName; }
    public void setProductsName(String v) { ProductsName = v; }
    public String getProductDescription() { return ProductDescription; }
    public void setProductDescription(String v) { ProductDescription = v; }
    public String getProductBarcode() { return ProductBarcode; }
    public void setProductBarcode(String v) { ProductBarcode = v; }
    public String getProductCode() { return ProductCode; }
    public void setProductCode(String v) { ProductCode = v; }
    public String getPalletName() { return PalletName; }
    public void setPalletName(String v) { PalletName = v; }
    /**
     * Returns the live ObservableField, not a copy of its value, so get() and set() on the result
     * read and change this item's Balance directly.
     */
    public ObservableField<String> getBalance() { return Balance; }
    public void setBalance(ObservableField<String> v) { Balance = v; }
    public ObservableField<String> getArrived() { return Arrived; }
    public void setArrived(ObservableField<String> v) { Arrived = v; }
    public ObservableField<String> getDamage() { return Damage; }
    public void setDamage(ObservableField<String> v) { Damage = v; }
    /**
     * Returns the ObservableField<Boolean>, so a plain boolean test needs get() and a null guard,
     * since set(null) is allowed.
     */
    public ObservableField<Boolean> getIslChecked() { return islChecked; }
    public void setIslChecked(ObservableField<Boolean> v) { islChecked = v; }
}
