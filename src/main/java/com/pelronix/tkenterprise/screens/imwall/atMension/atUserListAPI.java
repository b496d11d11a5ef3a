/*
 * Serializable user record with identity, name, IM wall and module links, audit values and flags,
 * all held as strings. Its accessors read and write the public fields directly, with no validation
 * or conversion.
 */
package com.pelronix.tkenterprise.screens.imwall.atMension;

import java.io.Serializable;

/**
 * Same fields as atUserList except RecordID, so the two classes are not interchangeable.
 */
public class atUserListAPI implements Serializable {

    /**
     * Every field except FullName starts as null.
     */
    public String UserID = null;
    public String FirstName = null;
    public String SurName = null;
    public String IMWallID = null;
    public String CreatedOn = null;
    public String CreatedBy = null;
    public String ModifiedOn = null;
    public String ModifiedBy = null;
    public String DeletedOn = null;
    public String DeletedBy = null;
    public String IsActive = null;
    public String IsDeleted = null;
    public String ModuleID = null;
    public String IsLocal = null;
    /**
     * Starts as "", but setFullName stores whatever it is given, so null can still end up here.
     */
    public String FullName = "";

    /**
     * Setters overwrite their field unconditionally, and getters return it unchanged.
     */
    public String getUserID() { return UserID; }
    public void setUserID(String aUserID) { UserID = aUserID; }
    public String getFirstName() { return FirstName; }
    public void setFirstName(String aFirstName) { FirstName = aFirstName; }
    public String getSurName() { return SurName; }
    public void setSurName(String aSurName) { SurName = aSurName; }
    public String getIMWallID() { return IMWallID; }
    public void setIMWallID(String aIMWallID) { IMWallID = aIMWallID; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String aCreatedOn) { CreatedOn = aCreatedOn; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String aCreatedBy) { CreatedBy = aCreatedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String aModifiedOn) { ModifiedOn = aModifiedOn; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String aModifiedBy) { ModifiedBy = aModifiedBy; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String aDeletedOn) { DeletedOn = aDeletedOn; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String aDeletedBy) { DeletedBy = aDeletedBy; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String aIsActive) { IsActive = aIsActive; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String aIsDeleted) { IsDeleted = aIsDeleted; }
    public String getModuleID() { return ModuleID; }
    public void setModuleID(String aModuleID) { ModuleID = aModuleID; }
    public String getIsLocal() { return IsLocal; }
    public void setIsLocal(String aIsLocal) { IsLocal = aIsLocal; }
    public String getFullName() { return FullName; }
    public void setFullName(String aFullName) { FullName = aFullName; }
}
