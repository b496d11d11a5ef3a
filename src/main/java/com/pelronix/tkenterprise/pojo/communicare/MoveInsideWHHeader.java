/*
 * Holds one header row of a move inside a warehouse. It has an id, a moved date, a location given
 * by area, building, isle, level, bin and position ids, and audit and sync flags. Every value,
 * dates and flags included, is a String, so callers compare and parse text. Nothing here checks
 * formats or ties one field to another.
 */
package com.pelronix.tkenterprise.pojo.communicare;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID, so the JVM derives one from the class shape.
 * Adding, removing or retyping a field makes instances serialized earlier fail to load with
 * InvalidClassException.
 */
public class MoveInsideWHHeader implements Serializable {

    /**
     * Fields default to empty strings, not null. Gson drops null fields by default, so an unset
     * field is written as "".
     */
    public String MIWHHeaderID = "";
    /**
     * The date is plain text in whatever format the source sends, and this class neither parses
     * nor checks it.
     */
    public String MovedDate = "";
    public String AreasID = "";
    public String BuildingID = "";
    public String IsleID = "";
    public String LevelID = "";
    public String BinID = "";
    public String PositionID = "";
    /**
     * IsActive, IsDeleted, IsSynced and IsLocal are text codes, so test them with equals rather
     * than ==, and treat "" as never set.
     */
    public String IsActive = "";
    public String CreatedOn = "";
    public String CreatedBy = "";
    public String ModifiedOn = "";
    public String ModifiedBy = "";
    public String IsDeleted = "";
    public String DeletedOn = "";
    public String DeletedBy = "";
    public String IsSynced = "";
    public String IsLocal = "";


    /**
     * Getters return the field as it is and setters store the given reference, so passing null
     * replaces the "" default.
     */
    public String getMIWHHeaderID() { return MIWHHeaderID; }
    public void setMIWHHeaderID(String v) { MIWHHeaderID = v; }
    public String getMovedDate() { return MovedDate; }
    public void setMovedDate(String v) { MovedDate = v; }
    public String getAreasID() { return AreasID; }
    public void setAreasID(String v) { AreasID = v; }
    public String getBuildingID() { return BuildingID; }
    public void setBuildingID(String v) { BuildingID = v; }
    public String getIsleID() { return IsleID; }
    public void setIsleID(String v) { IsleID = v; }
    public String getLevelID() { return LevelID; }
    public void setLevelID(String v) { LevelID = v; }
    public String getBinID() { return BinID; }
    public void setBinID(String v) { BinID = v; }
    public String getPositionID() { return PositionID; }
    public void setPositionID(String v) { PositionID = v; }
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
    public String getIsSynced() { return IsSynced; }
    public void setIsSynced(String v) { IsSynced = v; }
    public String getIsLocal() { return IsLocal; }
    public void setIsLocal(String v) { IsLocal = v; }
}
