/*
 * Holds one trigger action record as eleven public String fields, declared alphabetically, with
 * getter and setter pairs that store and return values unchanged.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

/**
 * IsActive and IsDeleted are nullable Strings, so callers must parse them as flags.
 */
public class TriggerAction implements Serializable {
    public String CreatedBy = null;
    public String CreatedOn = null;
    public String DeletedBy = null;
    public String DeletedOn = null;
    /**
     * InternalName and TriggerActionName are separate values, and setting one leaves the other
     * unchanged, so code that matches actions by name must choose which one to compare.
     */
    public String InternalName = null;
    public String IsActive = null;
    /**
     * IsActive and IsDeleted are stored independently, so an action can read as both active and
     * deleted; nothing here reconciles them.
     */
    public String IsDeleted = null;
    public String ModifiedBy = null;
    public String ModifiedOn = null;
    /**
     * TriggerActionID has the same name as a field in TriggerBuilder. This class holds no
     * reference back to builders, so finding the builders that use an action means comparing those
     * ID strings.
     */
    public String TriggerActionID = null;
    public String TriggerActionName = null;
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getInternalName() { return InternalName; }
    public void setInternalName(String InternalName) { this.InternalName = InternalName; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String IsActive) { this.IsActive = IsActive; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getTriggerActionID() { return TriggerActionID; }
    public void setTriggerActionID(String TriggerActionID) { this.TriggerActionID = TriggerActionID; }
    public String getTriggerActionName() { return TriggerActionName; }
    public void setTriggerActionName(String TriggerActionName) { this.TriggerActionName = TriggerActionName; }
}
