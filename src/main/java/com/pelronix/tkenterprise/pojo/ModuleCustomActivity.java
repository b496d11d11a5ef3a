/*
 * Holds one module custom activity record as twelve String fields, each starting as null, with a
 * getter and a setter per field that only return or assign the public field. Nothing here converts
 * or checks a value, so IDs, SortOrder, flags and audit timestamps all stay text. The class
 * implements Serializable but declares no serialVersionUID, so the JVM computes one from the class
 * shape. Adding, removing or renaming a field or accessor therefore stops earlier serialized
 * instances from being read back.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

/**
 * Flags such as IsShowinContextMenu are strings, not Booleans, so compare their text and allow for
 * null.
 */
public class ModuleCustomActivity implements Serializable {
    /**
     * Fields are public as well as reachable through accessors, and no setter does more than
     * assign, so direct writes and setter calls leave the object in the same state.
     */
    public String ActivityModuleID = null;
    public String CreatedBy = null;
    public String CreatedOn = null;
    public String DeletedBy = null;
    public String DeletedOn = null;
    public String IsDeleted = null;
    public String IsShowinContextMenu = null;
    public String ModifiedBy = null;
    public String ModifiedOn = null;
    public String ModuleCustomActivityID = null;
    public String ModuleID = null;
    /**
     * SortOrder is text, so sorting on it compares characters rather than numbers: "10" sorts
     * before "9" unless a caller parses it to an integer first.
     */
    public String SortOrder = null;
    /**
     * Each getter returns the stored reference, null included, so a caller must check for null
     * before calling String methods on the result.
     */
    public String getActivityModuleID() { return ActivityModuleID; }
    public void setActivityModuleID(String ActivityModuleID) { this.ActivityModuleID = ActivityModuleID; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getIsShowinContextMenu() { return IsShowinContextMenu; }
    public void setIsShowinContextMenu(String IsShowinContextMenu) { this.IsShowinContextMenu = IsShowinContextMenu; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getModuleCustomActivityID() { return ModuleCustomActivityID; }
    public void setModuleCustomActivityID(String ModuleCustomActivityID) { this.ModuleCustomActivityID = ModuleCustomActivityID; }
    public String getModuleID() { return ModuleID; }
    public void setModuleID(String ModuleID) { this.ModuleID = ModuleID; }
    public String getSortOrder() { return SortOrder; }
    public void setSortOrder(String SortOrder) { this.SortOrder = SortOrder; }
}
