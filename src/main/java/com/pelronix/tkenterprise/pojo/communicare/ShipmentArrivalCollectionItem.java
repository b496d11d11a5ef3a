/*
 * Holds one line of a shipment arrival collection: the product, its pallet and collection pallet,
 * quantities and links to the arrival and collection headers. Fields from ArrivedQty to
 * ShipmentArrivedOn start null; IsLocal, ProductName, ProductDescriptionLocal, PackageName and
 * isLocalBalance start empty, Balance is an ObservableField, and isScanned is a boxed Boolean
 * starting false. CSHeaderID and SAHeaderID match fields of the same name on
 * ShipmentArrivalCollectionHeader, the only link shown between the two. The accessors for
 * isLocalBalance and isScanned depart from the plain get/set naming used for the other fields.
 */
package com.pelronix.tkenterprise.pojo.communicare;

import androidx.databinding.ObservableField;
import java.io.Serializable;

/**
 * Serialization includes Balance, since ObservableField implements Serializable; a deserialized
 * item has a new Balance instance that earlier bound views do not watch.
 */
public class ShipmentArrivalCollectionItem implements Serializable {

    /**
     * ArrivedQty, CollectedQty and Qty are quantities as text that start null, so check for null
     * and empty before parsing; Integer.parseInt(null) throws NumberFormatException.
     */
    public String ArrivedQty = null;
    /**
     * Barcode, CSPalletBarcode, PalletBarcode and ProductBarcode are four separate barcode
     * strings; nothing here relates one to another.
     */
    public String Barcode = null;
    public String CSHeaderID = null;
    public String CSItemID = null;
    public String CSNumber = null;
    public String CSPalletBarcode = null;
    public String CSPalletID = null;
    public String CollectedQty = null;
    public String CreatedBy = null;
    public String CreatedOn = null;
    public String DeletedBy = null;
    public String DeletedOn = null;
    public String IsActive = null;
    public String IsDeleted = null;
    public String ModifiedBy = null;
    public String ModifiedOn = null;
    public String PalletBarcode = null;
    public String PalletID = null;
    public String PalletName = null;
    public String ProductBarcode = null;
    public String ProductCode = null;
    public String ProductID = null;
    public String Qty = null;
    public String SAHeaderID = null;
    public String SAItemID = null;
    public String SANumber = null;
    public String ShipmentArrivedOn = null;

    public String IsLocal = "";
    public String ProductName = "";
    public String ProductDescriptionLocal = "";
    /**
     * Data-binding views observing Balance refresh when set() is called, so replace the value
     * through set() rather than assigning a new field.
     */
    public ObservableField<String> Balance = new ObservableField<>("");
    public String PackageName = "";
    /**
     * isLocalBalance is a String despite its is- prefix and is separate from the observable
     * Balance above; nothing keeps the two equal.
     */
    public String isLocalBalance = "";
    /**
     * Nullable, so callers must handle null as well as true and false.
     */
    public Boolean isScanned = false;


    public String getArrivedQty() { return ArrivedQty; }
    public void setArrivedQty(String v) { ArrivedQty = v; }
    public String getBarcode() { return Barcode; }
    public void setBarcode(String v) { Barcode = v; }
    public String getCSHeaderID() { return CSHeaderID; }
    public void setCSHeaderID(String v) { CSHeaderID = v; }
    public String getCSItemID() { return CSItemID; }
    public void setCSItemID(String v) { CSItemID = v; }
    public String getCSNumber() { return CSNumber; }
    public void setCSNumber(String v) { CSNumber = v; }
    public String getCSPalletBarcode() { return CSPalletBarcode; }
    public void setCSPalletBarcode(String v) { CSPalletBarcode = v; }
    public String getCSPalletID() { return CSPalletID; }
    public void setCSPalletID(String v) { CSPalletID = v; }
    public String getCollectedQty() { return CollectedQty; }
    public void setCollectedQty(String v) { CollectedQty = v; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String v) { CreatedBy = v; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String v) { CreatedOn = v; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String v) { DeletedBy = v; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String v) { DeletedOn = v; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String v) { IsActive = v; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String v) { IsDeleted = v; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String v) { ModifiedBy = v; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String v) { ModifiedOn = v; }
    public String getPalletBarcode() { return PalletBarcode; }
    public void setPalletBarcode(String v) { PalletBarcode = v; }
    public String getPalletID() { return PalletID; }
    public void setPalletID(String v) { PalletID = v; }
    public String getPalletName() { return PalletName; }
    public void setPalletName(String v) { PalletName = v; }
    public String getProductBarcode() { return ProductBarcode; }
    public void setProductBarcode(String v) { ProductBarcode = v; }
    public String getProductCode() { return ProductCode; }
    public void setProductCode(String v) { ProductCode = v; }
    public String getProductID() { return ProductID; }
    public void setProductID(String v) { ProductID = v; }
    public String getQty() { return Qty; }
    public void setQty(String v) { Qty = v; }
    public String getSAHeaderID() { return SAHeaderID; }
    public void setSAHeaderID(String v) { SAHeaderID = v; }
    public String getSAItemID() { return SAItemID; }
    public void setSAItemID(String v) { SAItemID = v; }
    public String getSANumber() { return SANumber; }
    public void setSANumber(String v) { SANumber = v; }
    public String getShipmentArrivedOn() { return ShipmentArrivedOn; }
    public void setShipmentArrivedOn(String v) { ShipmentArrivedOn = v; }
    public String getIsLocal() { return IsLocal; }
    public void setIsLocal(String v) { IsLocal = v; }
    public String getProductName() { return ProductName; }
    public void setProductName(String v) { ProductName = v; }
    public String getProductDescriptionLocal() { return ProductDescriptionLocal; }
    public void setProductDescriptionLocal(String v) { ProductDescriptionLocal = v; }
    /**
     * Returns the live Balance object; calling set() on it updates this item and its bound views.
     */
    public ObservableField<String> getBalance() { return Balance; }
    public void setBalance(ObservableField<String> v) { Balance = v; }
    public String getPackageName() { return PackageName; }
    public void setPackageName(String v) { PackageName = v; }
    /**
     * isLocalBalance() and getLocalBalance() both return the same field, and setLocalBalance
     * writes it.
     */
    public String isLocalBalance() { return isLocalBalance; }
    public String getLocalBalance() { return isLocalBalance; }
    public void setLocalBalance(String v) { isLocalBalance = v; }
    /**
     * Returns the boxed flag as stored, so a test like if (item.isScanned()) unboxes it and throws
     * NullPointerException after setScanned(null).
     */
    public Boolean isScanned() { return isScanned; }
    public void setScanned(Boolean v) { isScanned = v; }
}
