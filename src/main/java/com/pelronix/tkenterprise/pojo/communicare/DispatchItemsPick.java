/*
 * Records one pick line for a dispatch item: the scanned box, item and pallet barcodes, the picked
 * quantity, and the warehouse location both as IDs and as display names. Four boolean flags record
 * check, focus, position-scan and edit state. Every field is public, with a getter and setter that
 * copy it unchanged, so no rule ties the location IDs to their names or the quantities to each
 * other. Quantities and audit values are text and are stored as given, including null.
 */
package com.pelronix.tkenterprise.pojo.communicare;

import java.io.Serializable;

/**
 * Implements Serializable, so the whole object, flags included, can be written as one unit. Any
 * new field must be of a serializable type.
 */
public class DispatchItemsPick implements Serializable {



    public String DPItemID = null;

    public String BoxBarcode = null;

    public String DPItemPickID = null;




    public String IsActive = null;
    public String CreatedOn = null;

    public String CreatedBy = null;

    public String ModifiedOn = null;

    public String ModifiedBy = null;

    public String IsDeleted = null;

    public String DeletedOn = null;

    public String DeletedBy = null;

    /**
     * DispatchQty, LocQty and TotalQty are text, so any arithmetic needs parsing first; TotalQty
     * starts empty, the others null.
     */
    public String DispatchQty = null;

    /**
     * Barcode, PalletBarcode and BoxBarcode are separate fields, and setting one leaves the others
     * unchanged.
     */
    public String Barcode = null;

    public String PalletBarcode = null;

    public String WHItemID = null;


    public String IsLocal = "";

    /**
     * Location IDs start null and are independent of the matching name fields below. Changing an
     * ID does not refresh its name, so both must be set together to stay consistent.
     */
    public String PositionsID = null;
    public String LevelID = null;
    public String IsleID = null;
    public String AreasID = null;
    public String BinsID = null;
    public String BuildingID = null;
    public String PalletID = null;
    /**
     * Integer.parseInt(LocQty) gives 5 for "5" but throws NumberFormatException both for the
     * default null and for text such as "5.0".
     */
    public String LocQty = null;

    public String PositionsName = null;
    public String LevelsName = null;
    public String IslesName = null;
    public String AreasName = null;
    public String BinsName = null;
    public String BuildingsName = null;
    public String PalletName = null;
    /**
     * These flags are non-nullable and start false; every other field except IsLocal and TotalQty
     * may be null.
     */
    public boolean IsChecked = false;

    /**
     * Primitive booleans cannot be null, so a newly built pick reads false for these flags until a
     * setter changes them.
     */
    public boolean IsFocused = false;
    public boolean IsPositionScanned = false;

    /**
     * Positions and BinBarcode are free text kept apart from PositionsID and the names above; none
     * of them is derived from the others.
     */
    public String Positions = null;
    public String BinBarcode = null;



    /**
     * IsEdit starts false and, like the other flags, is read through a get-prefixed accessor,
     * getIsEdit.
     */
    public boolean IsEdit = false;



     /**
      * TotalQty starts as the empty string, so Integer.parseInt(TotalQty) on a new pick throws
      * NumberFormatException. An emptiness check is needed before parsing.
      */
     public String TotalQty = "";




    /**
     * Each getter returns its field as stored and each setter overwrites it without checks.
     * Setting DispatchQty to "abc" is therefore accepted and fails only when some caller parses
     * it.
     */
    public String getDPItemID() { return DPItemID; }
    public void setDPItemID(String v) { DPItemID = v; }
    public String getBoxBarcode() { return BoxBarcode; }
    public void setBoxBarcode(String v) { BoxBarcode = v; }
    public String getDPItemPickID() { return DPItemPickID; }
    public void setDPItemPickID(String v) { DPItemPickID = v; }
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
    public String getDispatchQty() { return DispatchQty; }
    public void setDispatchQty(String v) { DispatchQty = v; }
    public String getBarcode() { return Barcode; }
    public void setBarcode(String v) { Barcode = v; }
    public String getPalletBarcode() { return PalletBarcode; }
    public void setPalletBarcode(String v) { PalletBarcode = v; }
    public String getWHItemID() { return WHItemID; }
    public void setWHItemID(String v) { WHItemID = v; }
    public String getIsLocal() { return IsLocal; }
    public void setIsLocal(String v) { IsLocal = v; }
    public String getPositionsID() { return PositionsID; }
    public void setPositionsID(String v) { PositionsID = v; }
    public String getLevelID() { return LevelID; }
    public void setLevelID(String v) { LevelID = v; }
    public String getIsleID() { return IsleID; }
    public void setIsleID(String v) { IsleID = v; }
    public String getAreasID() { return AreasID; }
    public void setAreasID(String v) { AreasID = v; }
    public String getBinsID() { return BinsID; }
    public void setBinsID(String v) { BinsID = v; }
    public String getBuildingID() { return BuildingID; }
    public void setBuildingID(String v) { BuildingID = v; }
    public String getPalletID() { return PalletID; }
    public void setPalletID(String v) { PalletID = v; }
    public String getLocQty() { return LocQty; }
    public void setLocQty(String v) { LocQty = v; }
    public String getPositionsName() { return PositionsName; }
    public void setPositionsName(String v) { PositionsName = v; }
    public String getLevelsName() { return LevelsName; }
    public void setLevelsName(String v) { LevelsName = v; }
    public String getIslesName() { return IslesName; }
    public void setIslesName(String v) { IslesName = v; }
    public String getAreasName() { return AreasName; }
    public void setAreasName(String v) { AreasName = v; }
    public String getBinsName() { return BinsName; }
    public void setBinsName(String v) { BinsName = v; }
    public String getBuildingsName() { return BuildingsName; }
    public void setBuildingsName(String v) { BuildingsName = v; }
    public String getPalletName() { return PalletName; }
    public void setPalletName(String v) { PalletName = v; }
    public boolean getIsChecked() { return IsChecked; }
    public void setIsChecked(boolean v) { IsChecked = v; }
    public boolean getIsFocused() { return IsFocused; }
    public void setIsFocused(boolean v) { IsFocused = v; }
    public boolean getIsPositionScanned() { return IsPositionScanned; }
    public void setIsPositionScanned(boolean v) { IsPositionScanned = v; }
    public String getPositions() { return Positions; }
    public void setPositions(String v) { Positions = v; }
    public String getBinBarcode() { return BinBarcode; }
    public void setBinBarcode(String v) { BinBarcode = v; }
    public boolean getIsEdit() { return IsEdit; }
    public void setIsEdit(boolean v) { IsEdit = v; }
    public String getTotalQty() { return TotalQty; }
    public void setTotalQty(String v) { TotalQty = v; }
}
