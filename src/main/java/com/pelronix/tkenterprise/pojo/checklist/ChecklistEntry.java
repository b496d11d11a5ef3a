/*
 * Holds one checklist entry row as text: the checklist, module and record it belongs to, a KPI
 * total, completion and notes-acceptance status with who and when, signature users, a next
 * assessment date, a local flag and sub-grid references, plus audit values. Each field has a
 * getter and setter that pass the value through untouched, and no method ties one field to
 * another.
 */
package com.pelronix.tkenterprise.pojo.checklist;

import java.io.Serializable;

/**
 * One execution of a checklist against a record (table ChecklistEntry). Field names are the
 * server keys and column names; every value is text and stays null when absent.
 */
public class ChecklistEntry implements Serializable {
    public String ChecklistEntryID;
    public String ChecklistID;
    public String ModuleID;
    public String RecordID;
    /**
     * This is text, so arithmetic needs parsing first: "3.5" + "4" gives "3.54", while
     * Double.parseDouble on each side sums to 7.5.
     */
    public String ChecklistKPITotal;
    public String IsDeleted;
    public String CreatedOn;
    public String CreatedBy;
    public String ModifiedOn;
    public String ModifiedBy;
    public String DeletedOn;
    public String DeletedBy;
    /**
     * IsCompleted, CompletedBy and CompletedOn are set one at a time, so marking an entry complete
     * means the caller must set all three; otherwise a row can claim completion with no user or
     * time.
     */
    public String IsCompleted;
    public String CompletedBy;
    public String CompletedOn;
    /**
     * The same holds for IsNotesAccepted, NotesAcceptedBy and NotesAcceptedOn, which no setter
     * updates together.
     */
    public String IsNotesAccepted;
    public String NotesAcceptedBy;
    public String NotesAcceptedOn;
    /**
     * This is a single String, so however many users it names, splitting and checking them happens
     * outside this class.
     */
    public String SignatureUsers;
    public String NextAssessmentDate;
    public String IsLocal;
    /**
     * SubGridId and SubGridRecordId are independent fields, so either can be null while the other
     * is set.
     */
    public String SubGridId;
    public String SubGridRecordId;

    public String getChecklistEntryID() { return ChecklistEntryID; }
    public void setChecklistEntryID(String v) { ChecklistEntryID = v; }
    public String getChecklistID() { return ChecklistID; }
    public void setChecklistID(String v) { ChecklistID = v; }
    public String getModuleID() { return ModuleID; }
    public void setModuleID(String v) { ModuleID = v; }
    public String getRecordID() { return RecordID; }
    public void setRecordID(String v) { RecordID = v; }
    public String getChecklistKPITotal() { return ChecklistKPITotal; }
    public void setChecklistKPITotal(String v) { ChecklistKPITotal = v; }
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
    public String getIsCompleted() { return IsCompleted; }
    public void setIsCompleted(String v) { IsCompleted = v; }
    public String getCompletedBy() { return CompletedBy; }
    public void setCompletedBy(String v) { CompletedBy = v; }
    public String getCompletedOn() { return CompletedOn; }
    public void setCompletedOn(String v) { CompletedOn = v; }
    public String getIsNotesAccepted() { return IsNotesAccepted; }
    public void setIsNotesAccepted(String v) { IsNotesAccepted = v; }
    public String getNotesAcceptedBy() { return NotesAcceptedBy; }
    public void setNotesAcceptedBy(String v) { NotesAcceptedBy = v; }
    public String getNotesAcceptedOn() { return NotesAcceptedOn; }
    public void setNotesAcceptedOn(String v) { NotesAcceptedOn = v; }
    public String getSignatureUsers() { return SignatureUsers; }
    public void setSignatureUsers(String v) { SignatureUsers = v; }
    public String getNextAssessmentDate() { return NextAssessmentDate; }
    public void setNextAssessmentDate(String v) { NextAssessmentDate = v; }
    public String getIsLocal() { return IsLocal; }
    public void setIsLocal(String v) { IsLocal = v; }
    public String getSubGridId() { return SubGridId; }
    public void setSubGridId(String v) { SubGridId = v; }
    public String getSubGridRecordId() { return SubGridRecordId; }
    public void setSubGridRecordId(String v) { SubGridRecordId = v; }
}
