/*
 * Holds a warehouse header: its own and related header IDs and numbers, location IDs, status,
 * business name and audit fields, all as strings with plain getters and setters. Start values
 * differ by field: OrderNumber, IsLocal, GANumber, BusinessName, SANumber, GBHeaderID and GBNumber
 * start empty, and the rest start null. On a fresh instance, callers therefore need a null check
 * for the null-starting fields but not for the empty ones.
 */
package com.pelronix.tkenterprise.pojo.communicare;

import java.io.Serializable;

/**
 * Serializable, so every field added here must be serializable too. All values, including IDs,
 * flags and dates, are held as strings.
 */
public class WareHouseHeader implements Serializable {

    /**
     * GAHeaderID, WHHeaderID and SAHeaderID start null while GANumber and SANumber start empty, so
     * on a new header an ID can be null while its matching number is "".
     */
    public String GAHeaderID = null;
    public String Status = null;
    public String WHHeaderID = null;
    /**
     * Non-null and starts empty, unlike most fields here.
     */
    public String OrderNumber = "";
    public String DeletedBy = null;
    public String DeletedOn = null;
    public String IsDeleted = null;
    public String CreatedBy = null;
    public String CreatedOn = null;
    public String IsActive = null;
    /**
     * IsleID, AreasID, PositionID, BuildingID, LevelID and BinID are separate text IDs; nothing
     * here checks that together they name one consistent location.
     */
    public String IsleID = null;
    public String AreasID = null;
    /**
     * SAHeaderID shares its name with the field on ShipmentArrivalCollectionHeader and
     * ShipmentArrivalCollectionItem.
     */
    public String SAHeaderID = null;
    public String PositionID = null;
    public String IsLocal = "";
    public String WHNumber = null;
    public String GANumber = "";
    public String BuildingID = null;
    public String LevelID = null;
    public String BinID = null;
    public String BusinessName = "";
    public String ModifiedBy = null;
    public String ModifiedOn = null;


    /**
     * GBHeaderID starts empty like SANumber and GBNumber, even though the other header IDs above
     * start null.
     */
    public String SANumber = "";
    public String GBHeaderID = "";
    public String GBNumber = "";

    /**
     * Each getter returns the field as stored, so the null-starting fields read null until set.
     */
    public String getGAHeaderID() { return GAHeaderID; }
    public void setGAHeaderID(String v) { GAHeaderID = v; }
    public String getStatus() { return Status; }
    public void setStatus(String v) { Status = v; }
    public String getWHHeaderID() { return WHHeaderID; }
    public void setWHHeaderID(String v) { WHHeaderID = v; }
    public String getOrderNumber() { return OrderNumber; }
    public void setOrderNumber(String v) { OrderNumber = v; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String v) { DeletedBy = v; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String v) { DeletedOn = v; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String v) { IsDeleted = v; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String v) { CreatedBy = v; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String v) { CreatedOn = v; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String v) { IsActive = v; }
    public String getIsleID() { return IsleID; }
    public void setIsleID(String v) { IsleID = v; }
    public String getAreasID() { return AreasID; }
    public void setAreasID(String v) { AreasID = v; }
    public String getSAHeaderID() { return SAHeaderID; }
    public void setSAHeaderID(String v) { SAHeaderID = v; }
    public String getPositionID() { return PositionID; }
    public void setPositionID(String v) { PositionID = v; }
    public String getIsLocal() { return IsLocal; }
    public void setIsLocal(String v) { IsLocal = v; }
    public String getWHNumber() { return WHNumber; }
    public void setWHNumber(String v) { WHNumber = v; }
    public String getGANumber() { return GANumber; }
    public void setGANumber(String v) { GANumber = v; }
    public String getBuildingID() { return BuildingID; }
    public void setBuildingID(String v) { BuildingID = v; }
    public String getLevelID() { return LevelID; }
    public void setLevelID(String v) { LevelID = v; }
    public String getBinID() { return BinID; }
    public void setBinID(String v) { BinID = v; }
    public String getBusinessName() { return BusinessName; }
    public void setBusinessName(String v) { BusinessName = v; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String v) { ModifiedBy = v; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String v) { ModifiedOn = v; }
    public String getSANumber() { return SANumber; }
    public void setSANumber(String v) { SANumber = v; }
    public String getGBHeaderID() { return GBHeaderID; }
    public void setGBHeaderID(String v) { GBHeaderID = v; }
    public String getGBNumber() { return GBNumber; }
    public void setGBNumber(String v) { GBNumber = v; }
}
