/*
 * Links a module to a checklist: each row pairs ModuleID with ChecklistID under its own
 * ModuleCheckListID, with activity and deletion flags and audit fields. All are public strings
 * with plain accessors. Several rows can share a ModuleID or a ChecklistID, since nothing here
 * enforces uniqueness.
 */
package com.pelronix.tkenterprise.pojo.checklist;

import java.io.Serializable;

/**
 * All fields are nullable strings; flags and timestamps must be parsed by callers.
 */
public class ModuleCheckLists implements Serializable {
    public String ModuleCheckListID = null;
    /**
     * Finding a module's checklists means selecting rows whose ModuleID equals the module's ID and
     * whose flags mark them active and not deleted. This class holds no such lookup.
     */
    public String ModuleID = null;
    public String ChecklistID = null;
    public String IsActive = null;
    /**
     * IsActive and IsDeleted are independent, so a row may be active yet deleted, and filters
     * should test both.
     */
    public String IsDeleted = null;
    public String CreatedOn = null;
    public String CreatedBy = null;
    public String ModifiedOn = null;
    public String ModifiedBy = null;
    public String DeletedOn = null;
    public String DeletedBy = null;

    public String getModuleCheckListID() { return ModuleCheckListID; }
    public void setModuleCheckListID(String v) { ModuleCheckListID = v; }
    public String getModuleID() { return ModuleID; }
    public void setModuleID(String v) { ModuleID = v; }
    public String getChecklistID() { return ChecklistID; }
    public void setChecklistID(String v) { ChecklistID = v; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String v) { IsActive = v; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String v) { IsDeleted = v; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String v) { CreatedOn = v; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String v) { CreatedBy = v; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String v) { ModifiedOn = v; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String v) { ModifiedBy = v; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String v) { DeletedOn = v; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String v) { DeletedBy = v; }
}
