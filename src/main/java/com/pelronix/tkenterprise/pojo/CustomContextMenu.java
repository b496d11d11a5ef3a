/*
 * Holds one custom context menu record as text fields: its own ID, the module, list, form and
 * list-field IDs it points to, a mobile-form flag, audit who/when fields, and active and deleted
 * flags. The public fields and the pass-through getters and setters are two equal ways to the same
 * state, and Data keeps a list of these records under the "CustomContextMenu" key.
 */
package com.pelronix.tkenterprise.pojo;

public class CustomContextMenu {
    public String CustomContextMenuID = null;
    public String ModuleID = null;
    public String ListID = null;
    public String FormID = null;
    public String IsMobileForm = null;
    public String ListFieldID = null;
    public String FixedListFieldID = null;
    public String CreatedBy = null;
    public String ModifiedBy = null;
    public String DeletedBy = null;
    public String CreatedOn = null;
    public String ModifiedOn = null;
    public String DeletedOn = null;
    /**
     * Starts as "1" while IsDeleted stays null, so a new instance begins active.
     */
    public String IsActive = "1";
    /**
     * Flags and dates are plain strings, so a check has to compare text, e.g.
     * "1".equals(IsDeleted), which also yields false rather than throwing while the field is still
     * null.
     */
    public String IsDeleted = null;
    /**
     * Each getter returns its field and each setter overwrites it with no checks, so any string or
     * null is accepted, and Gson writes the fields directly without calling these methods.
     */
    public String getCustomContextMenuID() { return CustomContextMenuID; }
    public void setCustomContextMenuID(String CustomContextMenuID) { this.CustomContextMenuID = CustomContextMenuID; }
    public String getModuleID() { return ModuleID; }
    public void setModuleID(String ModuleID) { this.ModuleID = ModuleID; }
    public String getListID() { return ListID; }
    public void setListID(String ListID) { this.ListID = ListID; }
    public String getFormID() { return FormID; }
    public void setFormID(String FormID) { this.FormID = FormID; }
    public String getIsMobileForm() { return IsMobileForm; }
    public void setIsMobileForm(String IsMobileForm) { this.IsMobileForm = IsMobileForm; }
    public String getListFieldID() { return ListFieldID; }
    public void setListFieldID(String ListFieldID) { this.ListFieldID = ListFieldID; }
    public String getFixedListFieldID() { return FixedListFieldID; }
    public void setFixedListFieldID(String FixedListFieldID) { this.FixedListFieldID = FixedListFieldID; }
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
