/*
 * Holds one warehouse line as a Serializable bean: identifiers, pallet and product details,
 * several quantities, audit fields and UI state, each reachable as a public field or through a
 * getter and setter pair. The accessors only read or assign their field, so the bean does no
 * validation or conversion and keeps whatever value it is given, including null. Defaults differ
 * by field: some start null, others empty, MoveQty starts at "0" and Balance wraps its text in an
 * ObservableField, so code reading an unset field must handle both null and empty. No
 * serialVersionUID is declared, so adding or removing a field changes the computed stream ID and
 * instances serialized before the change fail to deserialize after it.
 */
package com.pelronix.tkenterprise.pojo.communicare;

import androidx.databinding.ObservableField;
import java.io.Serializable;

/**
 * Quantities are held as strings, so arithmetic must parse them and handle empty or null values
 * first.
 */
public class WareHouseItems implements Serializable {

    /**
     * GAHeaderID through ModifiedBy, and OrderNumber through CreatedOn, start null, while the
     * fields between them start empty; a null-unsafe call such as isEmpty() works on an unset
     * empty field but throws on an unset null one.
     */
    public String GAHeaderID = null;
    public String GAItemID = null;
    public String MovedQty = null;
    public String PalletName = null;
    public String ModifiedOn = null;
    public String ModifiedBy = null;
    public String Qty = "";
    public String PWHItemID = "";
    public String RemainingQty = "";
    public String GBItemID = "";
    public String IsLocal = "";
    public String Arrived = "";
    public String ProductName = "";
    public String ProductDescription = "";
    public String OrderNumber = null;
    public String GANumber = null;
    public String WHItemID = null;
    public String WHHeaderID = null;
    public String SAItemID = null;
    public String SAHeaderID = null;
    public String ProductID = null;
    public String PalletTypeID = null;
    public String ProductBarcode = null;
    public String PalletID = null;
    public String DeletedBy = null;
    public String CreatedBy = null;
    public String DeletedOn = null;
    public String IsActive = null;
    public String IsDeleted = null;
    public String PalletBarcode = null;
    public String DispatchQty = null;
    public String GoodsArrivedOn = null;
    public String CreatedOn = null;
    /**
     * Starts at "0" rather than empty, so it reads as a number before any move is entered.
     */
    public String MoveQty = "0";
    /**
     * Observable so data-bound views update when the balance is set.
     */
    public ObservableField<String> Balance = new ObservableField<>("");
    /**
     * From PackageName on, the String fields start empty rather than null.
     */
    public String PackageName = "";
    /**
     * A boxed Boolean that starts false, but setScanned accepts null, after which isScanned()
     * returns null and unboxing it in a condition throws a NullPointerException.
     */
    public Boolean isScanned = false;
    public String PONotes = "";
    public String Comments = "";
    public String ProductsName = "";
    public String GBHeaderID = "";
    public String ProductQty = "";
    public String PositionID = "";
    public String PickedQty = "";
    public String LabelQty = "";
    public String ProductCode = "";



    public String getGAHeaderID() { return GAHeaderID; }
    public void setGAHeaderID(String v) { GAHeaderID = v; }
    public String getGAItemID() { return GAItemID; }
    public void setGAItemID(String v) { GAItemID = v; }
    /**
     * MovedQty, which defaults to null, is a separate field from MoveQty, which defaults to "0";
     * getMovedQty and getMoveQty read different values.
     */
    public String getMovedQty() { return MovedQty; }
    public void setMovedQty(String v) { MovedQty = v; }
    public String getPalletName() { return PalletName; }
    public void setPalletName(String v) { PalletName = v; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String v) { ModifiedOn = v; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String v) { ModifiedBy = v; }
    public String getQty() { return Qty; }
    public void setQty(String v) { Qty = v; }
    public String getPWHItemID() { return PWHItemID; }
    public void setPWHItemID(String v) { PWHItemID = v; }
    public String getRemainingQty() { return RemainingQty; }
    public void setRemainingQty(String v) { RemainingQty = v; }
    public String getGBItemID() { return GBItemID; }
    public void setGBItemID(String v) { GBItemID = v; }
    public String getIsLocal() { return IsLocal; }
    public void setIsLocal(String v) { IsLocal = v; }
    public String getArrived() { return Arrived; }
    public void setArrived(String v) { Arrived = v; }
    public String getProductName() { return ProductName; }
    public void setProductName(String v) { ProductName = v; }
    public String getProductDescription() { return ProductDescription; }
    public void setProductDescription(String v) { ProductDescription = v; }
    public String getOrderNumber() { return OrderNumber; }
    public void setOrderNumber(String v) { OrderNumber = v; }
    public String getGANumber() { return GANumber; }
    public void setGANumber(String v) { GANumber = v; }
    public String getWHItemID() { return WHItemID; }
    public void setWHItemID(String v) { WHItemID = v; }
    public String getWHHeaderID() { return WHHeaderID; }
    public void setWHHeaderID(String v) { WHHeaderID = v; }
    public String getSAItemID() { return SAItemID; }
    public void setSAItemID(String v) { SAItemID = v; }
    public String getSAHeaderID() { return SAHeaderID; }
    public void setSAHeaderID(String v) { SAHeaderID = v; }
    public String getProductID() { return ProductID; }
    public void setProductID(String v) { ProductID = v; }
    public String getPalletTypeID() { return PalletTypeID; }
    public void setPalletTypeID(String v) { PalletTypeID = v; }
    public String getProductBarcode() { return ProductBarcode; }
    public void setProductBarcode(String v) { ProductBarcode = v; }
    public String getPalletID() { return PalletID; }
    public void setPalletID(String v) { PalletID = v; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String v) { DeletedBy = v; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String v) { CreatedBy = v; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String v) { DeletedOn = v; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String v) { IsActive = v; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String v) { IsDeleted = v; }
    public String getPalletBarcode() { return PalletBarcode; }
    public void setPalletBarcode(String v) { PalletBarcode = v; }
    public String getDispatchQty() { return DispatchQty; }
    public void setDispatchQty(String v) { DispatchQty = v; }
    public String getGoodsArrivedOn() { return GoodsArrivedOn; }
    public void setGoodsArrivedOn(String v) { GoodsArrivedOn = v; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String v) { CreatedOn = v; }
    public String getMoveQty() { return MoveQty; }
    /**
     * Stores the text as given with no numeric check, so a value such as "" or "abc" replaces the
     * "0" default and any later parse must handle it.
     */
    public void setMoveQty(String v) { MoveQty = v; }
    public ObservableField<String> getBalance() { return Balance; }
    /**
     * Swaps the whole ObservableField instance; a view observing the old instance gets no change
     * notice from this call, whereas calling set on the current instance notifies its observers.
     */
    public void setBalance(ObservableField<String> v) { Balance = v; }
    public String getPackageName() { return PackageName; }
    public void setPackageName(String v) { PackageName = v; }
    public Boolean isScanned() { return isScanned; }
    public void setScanned(Boolean v) { isScanned = v; }
    public String getPONotes() { return PONotes; }
    public void setPONotes(String v) { PONotes = v; }
    public String getComments() { return Comments; }
    public void setComments(String v) { Comments = v; }
    /**
     * ProductsName and ProductCode are separate fields from ProductName and ProductID; each
     * accessor pair reads and writes only its own field, so setting one leaves the others
     * unchanged.
     */
    public String getProductsName() { return ProductsName; }
    public void setProductsName(String v) { ProductsName = v; }
    public String getGBHeaderID() { return GBHeaderID; }
    public void setGBHeaderID(String v) { GBHeaderID = v; }
    public String getProductQty() { return ProductQty; }
    public void setProductQty(String v) { ProductQty = v; }
    public String getPositionID() { return PositionID; }
    public void setPositionID(String v) { PositionID = v; }
    public String getPickedQty() { return PickedQty; }
    public void setPickedQty(String v) { PickedQty = v; }
    public String getLabelQty() { return LabelQty; }
    public void setLabelQty(String v) { LabelQty = v; }
    public String getProductCode() { return ProductCode; }
    public void setProductCode(String v) { ProductCode = v; }
}
