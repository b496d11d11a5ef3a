/*
 * Holds one comment row on a checklist entry as text, linked by ChecklistEntryID and ChecklistID,
 * with a local flag and audit values. Getters and setters read and write the public fields
 * directly with no checks.
 */
package com.pelronix.tkenterprise.pojo.checklist;

import java.io.Serializable;

/**
 * A comment written on a checklist entry (table ChecklistEntryComments).
 */
public class ChecklistEntryComments implements Serializable {
    public String ChecklistEntryCommentsID;
    /**
     * Both ChecklistEntryID and ChecklistID are kept, and no setter checks that the checklist
     * given here matches the one its entry points to.
     */
    public String ChecklistEntryID;
    public String ChecklistID;
    /**
     * The comment is stored exactly as set, so null, empty and whitespace-only comments are all
     * possible and the reader must tell them apart.
     */
    public String Comments;
    public String IsDeleted;
    public String CreatedOn;
    public String CreatedBy;
    public String ModifiedOn;
    public String ModifiedBy;
    public String DeletedOn;
    public String DeletedBy;
    /**
     * IsLocal is plain text; compare it with equals against the expected value, since == on
     * Strings compares references.
     */
    public String IsLocal;

    public String getChecklistEntryCommentsID() { return ChecklistEntryCommentsID; }
    public void setChecklistEntryCommentsID(String v) { ChecklistEntryCommentsID = v; }
    public String getChecklistEntryID() { return ChecklistEntryID; }
    public void setChecklistEntryID(String v) { ChecklistEntryID = v; }
    public String getChecklistID() { return ChecklistID; }
    public void setChecklistID(String v) { ChecklistID = v; }
    public String getComments() { return Comments; }
    public void setComments(String v) { Comments = v; }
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
