/*
 * Stores a module ID together with the security roles and users tied to it, plus an active flag
 * and audit values. Every field is a public String behind a getter and setter that pass the
 * reference straight through, with no check on format or null.
 */
package com.pelronix.tkenterprise.pojo.checklist;

import java.io.Serializable;

/**
 * Which security roles and users may run checklists on a module (table CheckListExecutionSettings).
 */
public class CheckListExecutionSettings implements Serializable {
    public String CheckListExecutionSettingsID;
    public String ModuleID;
    /**
     * A single String holds the whole set of role IDs, so this class neither splits nor checks it;
     * a reader must parse it and treat null and empty text as separate cases.
     */
    public String SecurityRoleIDs;
    public String SecurityUserIDs;
    /**
     * IsActive and IsDeleted are separate values, so a row can be both active and deleted at once;
     * nothing here keeps them consistent.
     */
    public String IsActive;
    public String CreatedOn;
    public String CreatedBy;
    public String ModifiedOn;
    public String ModifiedBy;
    public String IsDeleted;
    public String DeletedOn;
    public String DeletedBy;

    public String getCheckListExecutionSettingsID() { return CheckListExecutionSettingsID; }
    public void setCheckListExecutionSettingsID(String v) { CheckListExecutionSettingsID = v; }
    public String getModuleID() { return ModuleID; }
    public void setModuleID(String v) { ModuleID = v; }
    public String getSecurityRoleIDs() { return SecurityRoleIDs; }
    public void setSecurityRoleIDs(String v) { SecurityRoleIDs = v; }
    public String getSecurityUserIDs() { return SecurityUserIDs; }
    public void setSecurityUserIDs(String v) { SecurityUserIDs = v; }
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
}
