/*
 * Holds one chosen list value of a multi-select answer as text, tied to its answer row by
 * ChecklistEntryQuesID and to the list value by ListValueID, with a local flag and audit values.
 * Getters and setters copy values straight through, nulls included.
 */
package com.pelronix.tkenterprise.pojo.checklist;

import java.io.Serializable;

/**
 * One selected list value of a multi-select answer (table ChecklistEntryQuesMultiple).
 */
public class ChecklistEntryQuesMultiple implements Serializable {
    public String ChecklistEntryQuesMultipleID;
    /**
     * Many rows can share one ChecklistEntryQuesID, and nothing here prevents two rows with the
     * same ChecklistEntryQuesID and ListValueID, so a reader that needs distinct choices must
     * remove duplicates.
     */
    public String ChecklistEntryQuesID;
    public String ListValueID;
    /**
     * IsDeleted, DeletedOn and DeletedBy are independent, so a deleted row may lack its time or
     * user unless the caller sets all three.
     */
    public String IsDeleted;
    public String CreatedOn;
    public String CreatedBy;
    public String ModifiedOn;
    public String ModifiedBy;
    public String DeletedOn;
    public String DeletedBy;
    public String IsLocal;

    public String getChecklistEntryQuesMultipleID() { return ChecklistEntryQuesMultipleID; }
    public void setChecklistEntryQuesMultipleID(String v) { ChecklistEntryQuesMultipleID = v; }
    public String getChecklistEntryQuesID() { return ChecklistEntryQuesID; }
    public void setChecklistEntryQuesID(String v) { ChecklistEntryQuesID = v; }
    public String getListValueID() { return ListValueID; }
    public void setListValueID(String v) { ListValueID = v; }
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
