/*
 * Holds one chosen value of a multi-valued core field as text, tied to its parent core-value row
 * by ChecklistEntryCoreID, with a local flag and audit values. Fields are public and mirrored by
 * pass-through getters and setters.
 */
package com.pelronix.tkenterprise.pojo.checklist;

import java.io.Serializable;

/**
 * One selected value of a multi-select core-information field (table ChecklistEntryCoreMultiple).
 */
public class ChecklistEntryCoreMultiple implements Serializable {
    /**
     * No equals is declared, so two rows with identical IDs compare unequal and a HashSet of them
     * keeps both.
     */
    public String ChecklistEntryCoreMultipleID;
    /**
     * Several rows may share one ChecklistEntryCoreID, and nothing here stops two of them from
     * carrying the same CoreValue, so a reader that needs a set of values must remove duplicates
     * itself.
     */
    public String ChecklistEntryCoreID;
    public String CoreValue;
    public String IsDeleted;
    public String CreatedOn;
    public String CreatedBy;
    public String ModifiedOn;
    public String ModifiedBy;
    public String DeletedOn;
    public String DeletedBy;
    public String IsLocal;

    public String getChecklistEntryCoreMultipleID() { return ChecklistEntryCoreMultipleID; }
    public void setChecklistEntryCoreMultipleID(String v) { ChecklistEntryCoreMultipleID = v; }
    public String getChecklistEntryCoreID() { return ChecklistEntryCoreID; }
    public void setChecklistEntryCoreID(String v) { ChecklistEntryCoreID = v; }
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
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String v) { DeletedOn = v; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String v) { DeletedBy = v; }
    public String getIsLocal() { return IsLocal; }
    public void setIsLocal(String v) { IsLocal = v; }
}
