/*
 * Holds one shipment item: identity, product, pallet and quantity values as text, plus UI state
 * for balance, scanning and checking. Balance and isChecked are ObservableField holders from
 * Android data binding, so views bound to them update when set is called on the holder, while
 * every other field changes silently. The plain Strings follow the same getter-and-setter pattern
 * as the other records, and the accessors for the observables hand out the live holder, not a copy
 * of its value.
 */
package com.pelronix.tkenterprise.pojo.communicare;

import androidx.databinding.ObservableField;
import java.io.Serializable;

/**
 * Every field, quantities and flags included, is held as a String; only isScanned and isChecked
 * hold booleans.
 */
public class CustomerShipmentItems implements Serializable {
    public String CSHeaderID = null;
    public String IsActive = null;
    public String CSItemID = null;
    public String Barcode = null;
    /**
     * Qty and BalanceQty start null and are text, so parsing must handle both null and non-numeric
     * input.
     */
    public String Qty = null;
    public String BalanceQty = null;
    public String IsLocal = "";
    /**
     * Defaults to the text "0", the only String field here with a non-empty default, so an item
     * that is never updated reads as "0", not empty or null.
     */
    public String ArrivedorCollected = "0";

    public String CreatedBy = null;
    public String CreatedOn = null;
    public String DeletedBy = null;
    public String DeletedOn = null;
    public String IsDeleted = null;
    public String ModifiedBy = null;
    public String ModifiedOn = null;
    public String ProductID = null;
    public String ProductCode = null;
    public String ProductDescription = null;
    public String PalletTypeID = null;
    public String PalletID = null;
    public String PalletBarcode = null;

    /**
     * Observable so bound views refresh on set(); assigning a new ObservableField instead leaves
     * views bound to the old one.
     */
    public ObservableField<String> Balance = new ObservableField<>("");

    public String ProductName = "";
    public String ProductDescriptionLocal = "";

    public String PackageName = "";

    /**
     * isLocalBalance is a plain String with no link to the observable Balance; changing one never
     * updates the other.
     */
    public String isLocalBalance = "";

    /**
     * A boxed Boolean defaulting to false; setScanned(null) is accepted, and unboxing a null in a
     * condition then throws NullPointerException.
     */
    public Boolean isScanned = false;
    /**
     * Calling set on this holder notifies bound views, while setChecked replaces the holder
     * reference itself.
     */
    public ObservableField<Boolean> isChecked = new ObservableField<>(false);



    public String getCSHeaderID() { return CSHeaderID; }
    public void setCSHeaderID(String v) { CSHeaderID = v; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String v) { IsActive = v; }
    public String getCSItemID() { return CSItemID; }
    public void setCSItemID(String v) { CSItemID = v; }
    public String getBarcode() { return Barcode; }
    public void setBarcode(String v) { Barcode = v; }
    public String getQty() { return Qty; }
    public void setQty(String v) { Qty = v; }
    public String getBalanceQty() { return BalanceQty; }
    public void setBalanceQty(String v) { BalanceQty = v; }
    public String getIsLocal() { return IsLocal; }
    public void setIsLocal(String v) { IsLocal = v; }
    public String getArrivedorCollected() { return ArrivedorCollected; }
    public void setArrivedorCollected(String v) { ArrivedorCollected = v; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String v) { CreatedBy = v; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String v) { CreatedOn = v; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String v) { DeletedBy = v; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String v) { DeletedOn = v; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String v) { IsDeleted = v; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String v) { ModifiedBy = v; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String v) { ModifiedOn = v; }
    public String getProductID() { return ProductID; }
    public void setProductID(String v) { ProductID = v; }
    public String getProductCode() { return ProductCode; }
    public void setProductCode(String v) { ProductCode = v; }
    public String getProductDescription() { return ProductDescription; }
    public void setProductDescription(String v) { ProductDescription = v; }
    public String getPalletTypeID() { return PalletTypeID; }
    public void setPalletTypeID(String v) { PalletTypeID = v; }
    public String getPalletID() { return PalletID; }
    public void setPalletID(String v) { PalletID = v; }
    public String getPalletBarcode() { return PalletBarcode; }
    public void setPalletBarcode(String v) { PalletBarcode = v; }
    /**
     * Returns the live holder, so a caller's set call on it changes this item's balance in place
     * and notifies observers.
     */
    public ObservableField<String> getBalance() { return Balance; }
    public void setBalance(ObservableField<String> v) { Balance = v; }
    public String getProductName() { return ProductName; }
    public void setProductName(String v) { ProductName = v; }
    public String getProductDescriptionLocal() { return ProductDescriptionLocal; }
    public void setProductDescriptionLocal(String v) { ProductDescriptionLocal = v; }
    public String getPackageName() { return PackageName; }
    public void setPackageName(String v) { PackageName = v; }
    /**
     * isLocalBalance() and getLocalBalance() both return the same String field, and
     * setLocalBalance is its only setter.
     */
    public String isLocalBalance() { return isLocalBalance; }
    public String getLocalBalance() { return isLocalBalance; }
    public void setLocalBalance(String v) { isLocalBalance = v; }
    /**
     * Returns the boxed field as is, so it can be null if setScanned(null) was called.
     */
    public Boolean isScanned() { return isScanned; }
    public void setScanned(Boolean v) { isScanned = v; }
    /**
     * Returns the holder, not the flag; call get() to read the Boolean, which is null if set(null)
     * was used.
     */
    public ObservableField<Boolean> isChecked() { return isChecked; }
    public void setChecked(ObservableField<Boolean> v) { isChecked = v; }
}
