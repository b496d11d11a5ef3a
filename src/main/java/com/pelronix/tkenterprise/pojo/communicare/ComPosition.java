/*
 * Carries one location record as twenty-three public String fields, with a getter and setter for
 * every one that only read or store the field. Apart from IsLocal, nothing is set until a caller
 * assigns it, either directly or through a setter, and no method depends on another or on any call
 * order. The class is Serializable, and every field is a String, so a whole instance can go
 * through Java object serialization as it stands.
 */
package com.pelronix.tkenterprise.pojo.communicare;

import java.io.Serializable;

/**
 * Only IsLocal is non-null; every other field starts as null.
 */
public class ComPosition implements Serializable {
    /**
     * With null defaults, a fresh instance must be null-checked before String methods such as
     * equals or length are called on these fields, because each getter returns null until a value
     * is set.
     */
    public String PositionID = null;
    public String PositionBarcode = null;
    public String Isle = null;
    public String PositionName = null;
    public String Building = null;
    public String Level = null;
    public String Area = null;
    /**
     * NotifyTo, AssignedTo and SharedWith are each one String, so the class holds a single text
     * value per field and does no splitting or joining.
     */
    public String NotifyTo = null;
    public String StatusID = null;
    public String AssignedTo = null;
    public String SharedWith = null;
    public String Positions = null;
    /**
     * Flags such as IsActive and IsDeleted are text, not booleans, so callers compare their
     * content; an unset flag is null, not false.
     */
    public String IsActive = null;
    /**
     * The audit timestamps are kept as raw text, so any date ordering or comparison needs parsing
     * by the caller first.
     */
    public String CreatedOn = null;
    public String CreatedBy = null;
    public String ModifiedOn = null;
    public String ModifiedBy = null;
    public String IsDeleted = null;
    public String DeletedOn = null;
    public String DeletedBy = null;
    /**
     * Defaults to an empty string, never null.
     */
    public String IsLocal = "";
    /**
     * The pallet fields stay null until set, unlike IsLocal.
     */
    public String PalletName = null;
    public String PalletID = null;

    /**
     * Getters and setters add nothing over the public fields: a value assigned directly is what
     * the getter returns, and setters accept null, which for IsLocal replaces its empty-string
     * default.
     */
    public String getPositionID() { return PositionID; }
    public void setPositionID(String v) { PositionID = v; }
    public String getPositionBarcode() { return PositionBarcode; }
    public void setPositionBarcode(String v) { PositionBarcode = v; }
    public String getIsle() { return Isle; }
    public void setIsle(String v) { Isle = v; }
    public String getPositionName() { return PositionName; }
    public void setPositionName(String v) { PositionName = v; }
    public String getBuilding() { return Building; }
    public void setBuilding(String v) { Building = v; }
    public String getLevel() { return Level; }
    public void setLevel(String v) { Level = v; }
    public String getArea() { return Area; }
    public void setArea(String v) { Area = v; }
    public String getNotifyTo() { return NotifyTo; }
    public void setNotifyTo(String v) { NotifyTo = v; }
    public String getStatusID() { return StatusID; }
    public void setStatusID(String v) { StatusID = v; }
    public String getAssignedTo() { return AssignedTo; }
    public void setAssignedTo(String v) { AssignedTo = v; }
    public String getSharedWith() { return SharedWith; }
    public void setSharedWith(String v) { SharedWith = v; }
    public String getPositions() { return Positions; }
    public void setPositions(String v) { Positions = v; }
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
    public String getPalletName() { return PalletName; }
    public void setPalletName(String v) { PalletName = v; }
    public String getPalletID() { return PalletID; }
    public void setPalletID(String v) { PalletID = v; }
}
