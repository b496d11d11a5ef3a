/*
 * Holds one record of Data's "CustomContextMenuPermissions" list as text fields: its own ID, the
 * CustomContextMenuID it refers to, a list value and a lookup module, IsAdd and IsView flags, a
 * target field, audit who/when fields and active and deleted flags. Nothing here holds a
 * CustomContextMenu object, so a caller pairs a record with its menu by comparing the two
 * CustomContextMenuID strings.
 */
package com.pelronix.tkenterprise.pojo;

public class CustomContextMenuPermissions {
    public String ContextMenuPermissionID = null;
    /**
     * Matching is by string equality with CustomContextMenu.CustomContextMenuID, so "7" and "07"
     * do not match even though they read as the same number.
     */
    public String CustomContextMenuID = null;
    public String ListValueID = null;
    public String LookUpModuleID = null;
    /**
     * IsAdd and IsView have no default, so a record whose JSON lacks them keeps null, and a check
     * such as "1".equals(IsAdd) then gives false.
     */
    public String IsAdd = null;
    public String IsView = null;
    public String TargetFieldID = null;
    public String CreatedBy = null;
    public String ModifiedBy = null;
    public String DeletedBy = null;
    public String CreatedOn = null;
    public String ModifiedOn = null;
    public String DeletedOn = null;
    /**
     * Starts as "1"; every other field, IsAdd and IsView included, stays null until assigned.
     */
    public String IsActive = "1";
    public String IsDeleted = null;
    /**
     * Setters store whatever they are given, null included; Gson fills the public fields by
     * reflection and does not pass through these methods, so checks added here would not run on
     * parsed data.
     */
    public String getContextMenuPermissionID() { return ContextMenuPermissionID; }
    public void setContextMenuPermissionID(String ContextMenuPermissionID) { this.ContextMenuPermissionID = ContextMenuPermissionID; }
    public String getCustomContextMenuID() { return CustomContextMenuID; }
    public void setCustomContextMenuID(String CustomContextMenuID) { this.CustomContextMenuID = CustomContextMenuID; }
    public String getListValueID() { return ListValueID; }
    public void setListValueID(String ListValueID) { this.ListValueID = ListValueID; }
    public String getLookUpModuleID() { return LookUpModuleID; }
    public void setLookUpModuleID(String LookUpModuleID) { this.LookUpModuleID = LookUpModuleID; }
    public String getIsAdd() { return IsAdd; }
    public void setIsAdd(String IsAdd) { this.IsAdd = IsAdd; }
    public String getIsView() { return IsView; }
    public void setIsView(String IsView) { this.IsView = IsView; }
    public String getTargetFieldID() { return TargetFieldID; }
    public void setTargetFieldID(String TargetFieldID) { this.TargetFieldID = TargetFieldID; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String IsActive) { this.IsActive = IsActive; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
}
