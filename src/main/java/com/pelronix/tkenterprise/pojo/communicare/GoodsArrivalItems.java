/*
 * Holds one goods-arrival line with its arrival, breakdown, purchase-order and warehouse
 * references, pallet and location IDs, product details and several quantities. The server-side
 * values are plain nullable Strings. Arrived and damaged quantities exist twice: as Gson-mapped
 * text under the keys ArrivedQty and DamagedQty, and as data-binding ObservableFields. Balance and
 * the check flag are also observable, so bound views update when their set method is called. All
 * getters and setters pass values through unchanged, and nothing here computes Balance or keeps
 * the paired quantities in step.
 */
package com.pelronix.tkenterprise.pojo.communicare;

import androidx.databinding.ObservableField;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Serializable: every field's type must also be serializable, or writing an instance fails at
 * runtime.
 */
public class GoodsArrivalItems implements Serializable {

    /**
     * With Gson's default naming, fields without annotations map to a JSON key that must equal the
     * field name exactly, including case, such as "PalletBarcode".
     */
    public String AreasID = null;
    public String BinID = null;
    public String BuildingID = null;
    public String CreatedBy = null;
    public String CreatedOn = null;
    public String DeletedBy = null;
    public String DeletedOn = null;
    public String GAHeaderID = null;
    public String GAItemID = null;
    public String GANumber = null;
    public String GBDate = null;
    public String GBHeaderID = null;
    public String GBItemID = null;
    public String GBItemNumber = null;
    public String GBNumber = null;
    /**
     * GoodsArrivedOn and GBDate are date text in whatever format was stored; nothing parses or
     * compares them here.
     */
    public String GoodsArrivedOn = null;
    public String IsActive = null;
    public String IsDeleted = null;
    public String IsleID = null;
    public String LevelID = null;
    public String ModifiedBy = null;
    public String ModifiedOn = null;
    public String OrderNumber = null;
    public String POHeaderID = null;
    public String POItemID = null;
    public String PalletBarcode = null;
    public String PalletID = null;
    public String PalletName = null;
    public String PalletTypeID = null;
    public String PositionID = null;
    public String ProductBarcode = null;
    public String ProductID = null;
    /**
     * Qty and TotalQty are text, so totals need parsing first. "3" + "4" concatenates to "34",
     * while adding Integer.parseInt of each gives 7.
     */
    public String Qty = null;
    public String Status = null;
    public String Supplier = null;
    public String TotalQty = null;
    public String WHHeaderID = null;
    /**
     * WHHeaderID and WHNumber, like the other ID and number pairs here, are set independently; no
     * field is derived from another.
     */
    public String WHNumber = null;

    @SerializedName("ArrivedQty")
    @Expose
    public String t_arrivedQty = null;

    /**
     * This field uses the same mapping under the key "DamagedQty". Both Expose annotations leave
     * serialize and deserialize at their default of true.
     */
    @SerializedName("DamagedQty")
    @Expose
    public String t_damagedQty = null;
    /**
     * Starts as an empty string and is separate from t_arrivedQty. Nothing here copies a value
     * between them.
     */
    public ObservableField<String> l_ArrivedQty = new ObservableField<String>("");
    /**
     * Updating the shown value should go through l_DamagedQty.set(...), which notifies this
     * field's observers. setL_DamagedQty replaces the whole ObservableField, and observers of the
     * old one receive nothing.
     */
    public ObservableField<String> l_DamagedQty = new ObservableField<String>("");
    /**
     * IsLocal and the product text fields start empty rather than null, so length checks on them
     * do not throw on a new object. A setter can still store null in them.
     */
    public String IsLocal = "";
    public String ProductName = "";
    public String ProductDescription = "";
    /**
     * Defaults to "0" rather than null, unlike the server fields above, which stay null when their
     * key is absent.
     */
    public String MovedQty = "0";
    /**
     * MoveQty and MovedQty are two separate counters; nothing here subtracts one from the other or
     * updates Balance.
     */
    public String MoveQty = "0";
    /**
     * Balance starts as the text "0" and changes only through set(...) or the setter. It is not
     * recalculated when the quantities change.
     */
    public ObservableField<String> Balance = new ObservableField<String>("0");
    /**
     * Boxed Boolean: isScanned() may return null after setScanned(null), and unboxing that in a
     * condition throws NullPointerException.
     */
    public Boolean isScanned = false;
    public String PONotes = "";
    public String Comments = "";

    /**
     * islChecked.get() returns false on a new item but returns null once set(null) has been
     * called. A condition using it should compare with Boolean.TRUE.
     */
    public ObservableField<Boolean> islChecked = new ObservableField<>(false);
    /**
     * These quantities are Int here but String in GoodsBreakdownItem.
     */
    public Integer ProductQty = 0;
    /**
     * As Integer wrappers these start at 0 but accept null. ProductQty - RemainingQty gives 6 for
     * 10 and 4, but throws NullPointerException if either is null.
     */
    public Integer RemainingQty = 0;
    public Integer LabelQty = 0;
    public Integer NProductQty = 0;
    /**
     * PickedQty starts as the empty string, so Integer.parseInt(PickedQty) throws
     * NumberFormatException until a number is stored.
     */
    public String PickedQty = "";
    public String ProductsName = "";
    public String ProductCode = "";
    public String PackageName = "";
    public String PPItemID = "";


    /**
     * Accessors copy fields unchanged. The ObservableField getters return the live object, so
     * calling set on the returned field changes this item and notifies its observers.
     */
    public String getAreasID() { return AreasID; }
    public void setAreasID(String v) { AreasID = v; }
    public String getBinID() { return BinID; }
    public void setBinID(String v) { BinID = v; }
    public String getBuildingID() { return BuildingID; }
    public void setBuildingID(String v) { BuildingID = v; }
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
    public String getGANumber() { return GANumber; }
    public void setGANumber(String v) { GANumber = v; }
    public String getGBDate() { return GBDate; }
    public void setGBDate(String v) { GBDate = v; }
    public String getGBHeaderID() { return GBHeaderID; }
    public void setGBHeaderID(String v) { GBHeaderID = v; }
    public String getGBItemID() { return GBItemID; }
    public void setGBItemID(String v) { GBItemID = v; }
    public String getGBItemNumber() { return GBItemNumber; }
    public void setGBItemNumber(String v) { GBItemNumber = v; }
    public String getGBNumber() { return GBNumber; }
    public void setGBNumber(String v) { GBNumber = v; }
    public String getGoodsArrivedOn() { return GoodsArrivedOn; }
    public void setGoodsArrivedOn(String v) { GoodsArrivedOn = v; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String v) { IsActive = v; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String v) { IsDeleted = v; }
    public String getIsleID() { return IsleID; }
    public void setIsleID(String v) { IsleID = v; }
    public String getLevelID() { return LevelID; }
    public void setLevelID(String v) { LevelID = v; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String v) { ModifiedBy = v; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String v) { ModifiedOn = v; }
    public String getOrderNumber() { return OrderNumber; }
    public void setOrderNumber(String v) { OrderNumber = v; }
    public String getPOHeaderID() { return POHeaderID; }
    public void setPOHeaderID(String v) { POHeaderID = v; }
    public String getPOItemID() { return POItemID; }
    public void setPOItemID(String v) { POItemID = v; }
    public String getPalletBarcode() { return PalletBarcode; }
    public void setPalletBarcode(String v) { PalletBarcode = v; }
    public String getPalletID() { return PalletID; }
    public void setPalletID(String v) { PalletID = v; }
    public String getPalletName() { return PalletName; }
    public void setPalletName(String v) { PalletName = v; }
    public String getPalletTypeID() { return PalletTypeID; }
    public void setPalletTypeID(String v) { PalletTypeID = v; }
    public String getPositionID() { return PositionID; }
    public void setPositionID(String v) { PositionID = v; }
    public String getProductBarcode() { return ProductBarcode; }
    public void setProductBarcode(String v) { ProductBarcode = v; }
    public String getProductID() { return ProductID; }
    public void setProductID(String v) { ProductID = v; }
    public String getQty() { return Qty; }
    public void setQty(String v) { Qty = v; }
    public String getStatus() { return Status; }
    public void setStatus(String v) { Status = v; }
    public String getSupplier() { return Supplier; }
    public void setSupplier(String v) { Supplier = v; }
    public String getTotalQty() { return TotalQty; }
    public void setTotalQty(String v) { TotalQty = v; }
    public String getWHHeaderID() { return WHHeaderID; }
    public void setWHHeaderID(String v) { WHHeaderID = v; }
    public String getWHNumber() { return WHNumber; }
    public void setWHNumber(String v) { WHNumber = v; }
    public String getT_arrivedQty() { return t_arrivedQty; }
    public void setT_arrivedQty(String v) { t_arrivedQty = v; }
    public String getT_damagedQty() { return t_damagedQty; }
    public void setT_damagedQty(String v) { t_damagedQty = v; }
    public ObservableField<String> getL_ArrivedQty() { return l_ArrivedQty; }
    public void setL_ArrivedQty(ObservableField<String> v) { l_ArrivedQty = v; }
    public ObservableField<String> getL_DamagedQty() { return l_DamagedQty; }
    public void setL_DamagedQty(ObservableField<String> v) { l_DamagedQty = v; }
    public String getIsLocal() { return IsLocal; }
    public void setIsLocal(String v) { IsLocal = v; }
    public String getProductName() { return ProductName; }
    public void setProductName(String v) { ProductName = v; }
    public String getProductDescription() { return ProductDescription; }
    public void setProductDescription(String v) { ProductDescription = v; }
    public String getMovedQty() { return MovedQty; }
    public void setMovedQty(String v) { MovedQty = v; }
    public String getMoveQty() { return MoveQty; }
    public void setMoveQty(String v) { MoveQty = v; }
    public ObservableField<String> getBalance() { return Balance; }
    public void setBalance(ObservableField<String> v) { Balance = v; }
    public Boolean isScanned() { return isScanned; }
    public void setScanned(Boolean v) { isScanned = v; }
    public String getPONotes() { return PONotes; }
    public void setPONotes(String v) { PONotes = v; }
    public String getComments() { return Comments; }
    public void setComments(String v) { Comments = v; }
    public ObservableField<Boolean> getIslChecked() { return islChecked; }
    public void setIslChecked(ObservableField<Boolean> v) { islChecked = v; }
    public Integer getProductQty() { return ProductQty; }
    public void setProductQty(Integer v) { ProductQty = v; }
    public Integer getRemainingQty() { return RemainingQty; }
    public void setRemainingQty(Integer v) { RemainingQty = v; }
    public Integer getLabelQty() { return LabelQty; }
    public void setLabelQty(Integer v) { LabelQty = v; }
    public Integer getNProductQty() { return NProductQty; }
    public void setNProductQty(Integer v) { NProductQty = v; }
    public String getPickedQty() { return PickedQty; }
    public void setPickedQty(String v) { PickedQty = v; }
    public String getProductsName() { return ProductsName; }
    public void setProductsName(String v) { ProductsName = v; }
    public String getProductCode() { return ProductCode; }
    public void setProductCode(String v) { ProductCode = v; }
    public String getPackageName() { return PackageName; }
    public void setPackageName(String v) { PackageName = v; }
    public String getPPItemID() { return PPItemID; }
    public void setPPItemID(String v) { PPItemID = v; }
}
