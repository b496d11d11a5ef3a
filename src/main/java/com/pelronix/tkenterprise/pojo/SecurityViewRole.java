/*
 * Describes what one security role may do with one view of a module. It links SecurityRoleID,
 * ModuleID and ViewID and carries text flags for viewing, importing, exporting, activity and
 * deletion. Each of the sixteen public String fields has a getter and setter that store and return
 * the value unchanged, with no checks.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

/**
 * Serializable, so instances can go through Java serialization; every field, including IsViewable,
 * IsImportable and IsExportable, stays null until set.
 */
public class SecurityViewRole implements Serializable {
    public String SecurityViewRoleID = null;
    /**
     * SecurityRoleID is plain text with the same name as the identifier in SecurityRole, and this
     * class does not check that such a role exists.
     */
    public String SecurityRoleID = null;
    public String ModuleID = null;
    public String ViewID = null;
    public String IsViewable = null;
    public String IsImportable = null;
    public String IsExportable = null;
    /**
     * IsActive and IsDeleted are stored independently, so one entry can be marked both active and
     * deleted; nothing here reconciles them.
     */
    public String IsActive = null;
    public String CreatedOn = null;
    public String CreatedBy = null;
    public String ModifiedOn = null;
    public String ModifiedBy = null;
    public String IsDeleted = null;
    public String DeletedOn = null;
    public String DeletedBy = null;
    /**
     * IsDeletable is a separate field from IsDeleted above. Writing one never changes the other,
     * so code that checks deletion state must read the right one.
     */
    public String IsDeletable = null;
    public String getSecurityViewRoleID() { return SecurityViewRoleID; }
    public void setSecurityViewRoleID(String SecurityViewRoleID) { this.SecurityViewRoleID = SecurityViewRoleID; }
    public String getSecurityRoleID() { return SecurityRoleID; }
    public void setSecurityRoleID(String SecurityRoleID) { this.SecurityRoleID = SecurityRoleID; }
    public String getModuleID() { return ModuleID; }
    public void setModuleID(String ModuleID) { this.ModuleID = ModuleID; }
    public String getViewID() { return ViewID; }
    public void setViewID(String ViewID) { this.ViewID = ViewID; }
    public String getIsViewable() { return IsViewable; }
    public void setIsViewable(String IsViewable) { this.IsViewable = IsViewable; }
    public String getIsImportable() { return IsImportable; }
    public void setIsImportable(String IsImportable) { this.IsImportable = IsImportable; }
    public String getIsExportable() { return IsExportable; }
    public void setIsExportable(String IsExportable) { this.IsExportable = IsExportable; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String IsActive) { this.IsActive = IsActive; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getIsDeletable() { return IsDeletable; }
    public void setIsDeletable(String IsDeletable) { this.IsDeletable = IsDeletable; }
}
