/*
 * Holds the value entered for one checklist field in one checklist entry. The row is keyed by
 * ChecklistEntryCoreID and links the entry, checklist and field by ID, with a local flag and audit
 * values. Getters and setters pass values through unchanged.
 */
package com.pelronix.tkenterprise.pojo.checklist;

import java.io.Serializable;

/**
 * The value of one core-information field of a checklist entry (table ChecklistEntryCoreValues).
 * InternalName is filled only by reads that join the field.
 */
public class ChecklistEntryCoreValues implements Serializable {
    public String ChecklistEntryCoreID;
    public String ChecklistEntryID;
    public String ChecklistID;
    public String ChecklistFieldID;
    /**
     * The value is always text, whatever the field's type, so a date or number must be parsed by
     * its reader; ChecklistEntryCoreMultiple rows refer back to this row through the same
     * ChecklistEntryCoreID.
     */
    public String CoreValue;
    /**
     * There is IsDeleted but no DeletedOn or DeletedBy field here, so this object records no time
     * or user for a deletion.
     */
    public String IsDeleted;
    public String CreatedOn;
    public String CreatedBy;
    public String ModifiedOn;
    public String ModifiedBy;
    public String IsLocal;
    /**
     * Check this for null before using it as a lookup key.
     */
    public String InternalName;

    public String getChecklistEntryCoreID() { return ChecklistEntryCoreID; }
    public void setChecklistEntryCoreID(String v) { ChecklistEntryCoreID = v; }
    public String getChecklistEntryID() { return ChecklistEntryID; }
    public void setChecklistEntryID(String v) { ChecklistEntryID = v; }
    public String getChecklistID() { return ChecklistID; }
    public void setChecklistID(String v) { ChecklistID = v; }
    public String getChecklistFieldID() { return ChecklistFieldID; }
    public void setChecklistFieldID(String v) { ChecklistFieldID = v; }
    public String getCoreValue() { return CoreValue; }
    public void setCoreValue(String v) { CoreValue = v; }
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
    public String getIsLocal() { return IsLocal; }
    public void setIsLocal(String v) { IsLocal = v; }
    public String getInternalName() { return InternalName; }
    public void setInternalName(String v) { InternalName = v; }
}
