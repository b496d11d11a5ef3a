/*
 * Holds one note for a checklist as public strings, each with a getter and setter that just read
 * or assign the field. NotesType and NotesDescription are kept unparsed. IsDeleted is text, so a
 * caller hiding deleted notes compares it with equals.
 */
package com.pelronix.tkenterprise.pojo.checklist;

import java.io.Serializable;

/**
 * The notes shown before a checklist is started (table ChecklistNotes).
 */
public class ChecklistNotes implements Serializable {
    /**
     * The field and its accessors are spelled CheckListNotesID with a capital L, unlike
     * ChecklistID. A mapper matching by name must use this exact spelling.
     */
    public String CheckListNotesID;
    public String ChecklistID;
    /**
     * NotesType is null when not supplied, and a switch on a null String throws
     * NullPointerException, so guard it first.
     */
    public String NotesType;
    public String NotesDescription;
    public String CreatedOn;
    public String CreatedBy;
    public String ModifiedOn;
    public String ModifiedBy;
    public String IsDeleted;
    public String DeletedOn;
    public String DeletedBy;

    public String getCheckListNotesID() { return CheckListNotesID; }
    public void setCheckListNotesID(String v) { CheckListNotesID = v; }
    public String getChecklistID() { return ChecklistID; }
    public void setChecklistID(String v) { ChecklistID = v; }
    public String getNotesType() { return NotesType; }
    public void setNotesType(String v) { NotesType = v; }
    public String getNotesDescription() { return NotesDescription; }
    public void setNotesDescription(String v) { NotesDescription = v; }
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
