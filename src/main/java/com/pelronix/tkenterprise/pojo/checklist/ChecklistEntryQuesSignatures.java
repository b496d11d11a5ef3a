/*
 * Holds one stored row for a signature given as an answer, as plain public strings with a bean
 * getter and setter for each. No method reads or changes any other field, so the public field and
 * its accessor pair hold the same value. Nothing is checked or converted: IDs, the deleted flag
 * and timestamps stay as text, and null is kept as given.
 */
package com.pelronix.tkenterprise.pojo.checklist;

import java.io.Serializable;

/**
 * A signature given as the answer to a question (table ChecklistEntryQuesSignatures).
 */
public class ChecklistEntryQuesSignatures implements Serializable {
    /**
     * Java computes the serial version ID from this class's members because none is declared here.
     * Adding, removing or renaming a field therefore stops copies serialized earlier from reading
     * back.
     */
    public String ChecklistEntryQuesSignID;
    public String ChecklistEntryID;
    public String ChecklistEntryQuesID;
    public String ChecklistID;
    public String ChecklistQuestionID;
    /**
     * Only the URL text is stored; no image data lives in this object.
     */
    public String SignatureImageURL;
    public String SignatureName;
    public String IsDeleted;
    public String CreatedBy;
    public String CreatedOn;
    public String ModifiedOn;
    public String ModifiedBy;

    public String getChecklistEntryQuesSignID() { return ChecklistEntryQuesSignID; }
    public void setChecklistEntryQuesSignID(String v) { ChecklistEntryQuesSignID = v; }
    public String getChecklistEntryID() { return ChecklistEntryID; }
    public void setChecklistEntryID(String v) { ChecklistEntryID = v; }
    public String getChecklistEntryQuesID() { return ChecklistEntryQuesID; }
    public void setChecklistEntryQuesID(String v) { ChecklistEntryQuesID = v; }
    public String getChecklistID() { return ChecklistID; }
    public void setChecklistID(String v) { ChecklistID = v; }
    public String getChecklistQuestionID() { return ChecklistQuestionID; }
    public void setChecklistQuestionID(String v) { ChecklistQuestionID = v; }
    public String getSignatureImageURL() { return SignatureImageURL; }
    public void setSignatureImageURL(String v) { SignatureImageURL = v; }
    public String getSignatureName() { return SignatureName; }
    public void setSignatureName(String v) { SignatureName = v; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String v) { IsDeleted = v; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String v) { CreatedBy = v; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String v) { CreatedOn = v; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String v) { ModifiedOn = v; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String v) { ModifiedBy = v; }
}
