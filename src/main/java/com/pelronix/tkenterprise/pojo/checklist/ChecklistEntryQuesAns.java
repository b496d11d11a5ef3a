/*
 * Holds one answer row for one checklist question within one entry. It stores answer text, photo
 * location, comment text and a signature URL, with flags for whether each is mandatory, flagged or
 * hidden, a rules ID, a row number, a local flag and audit values. All values are text behind
 * pass-through getters and setters, and nothing here checks one field against another.
 */
package com.pelronix.tkenterprise.pojo.checklist;

import java.io.Serializable;

/**
 * The answer to one question of a checklist entry (table ChecklistEntryQuesAns).
 * moduleInternalName and isMultiSelect are screen-side values, not columns.
 */
public class ChecklistEntryQuesAns implements Serializable {
    /**
     * No equals or hashCode is declared, so two answers with the same ChecklistEntryQuesID are
     * distinct objects to List.contains and HashMap keys.
     */
    public String ChecklistEntryQuesID;
    public String ChecklistEntryID;
    public String ChecklistQuestionID;
    /**
     * This is text, so order rows by parsed value: "10".compareTo("9") is negative and puts row 10
     * first, while Integer.parseInt orders 9 before 10.
     */
    public String RowNo;
    public String AnswerText;
    /**
     * No setter relates a mandatory flag to its value, so a row can mark the answer mandatory
     * while AnswerText is null; the same goes for PhotoLocation and CommentsText.
     */
    public String AnswerIsMandatory;
    public String PhotoLocation;
    public String PhotoIsMandatory;
    public String CommentsText;
    public String CommentIsMandatory;
    public String IsFlag;
    /**
     * The rules ID is only text, and nothing here confirms that such a rule exists.
     */
    public String CheckListRulesID;
    public String IsHidden;
    public String IsDeleted;
    public String CreatedOn;
    public String CreatedBy;
    public String ModifiedOn;
    public String ModifiedBy;
    public String SignURL;
    public String IsLocal;
    /**
     * These two sit in the same object as the row's values, so code that copies every field into a
     * table row must skip them.
     */
    public String moduleInternalName;
    public String isMultiSelect;

    public String getChecklistEntryQuesID() { return ChecklistEntryQuesID; }
    public void setChecklistEntryQuesID(String v) { ChecklistEntryQuesID = v; }
    public String getChecklistEntryID() { return ChecklistEntryID; }
    public void setChecklistEntryID(String v) { ChecklistEntryID = v; }
    public String getChecklistQuestionID() { return ChecklistQuestionID; }
    public void setChecklistQuestionID(String v) { ChecklistQuestionID = v; }
    public String getRowNo() { return RowNo; }
    public void setRowNo(String v) { RowNo = v; }
    public String getAnswerText() { return AnswerText; }
    public void setAnswerText(String v) { AnswerText = v; }
    public String getAnswerIsMandatory() { return AnswerIsMandatory; }
    public void setAnswerIsMandatory(String v) { AnswerIsMandatory = v; }
    public String getPhotoLocation() { return PhotoLocation; }
    public void setPhotoLocation(String v) { PhotoLocation = v; }
    public String getPhotoIsMandatory() { return PhotoIsMandatory; }
    public void setPhotoIsMandatory(String v) { PhotoIsMandatory = v; }
    public String getCommentsText() { return CommentsText; }
    public void setCommentsText(String v) { CommentsText = v; }
    public String getCommentIsMandatory() { return CommentIsMandatory; }
    public void setCommentIsMandatory(String v) { CommentIsMandatory = v; }
    public String getIsFlag() { return IsFlag; }
    public void setIsFlag(String v) { IsFlag = v; }
    public String getCheckListRulesID() { return CheckListRulesID; }
    public void setCheckListRulesID(String v) { CheckListRulesID = v; }
    public String getIsHidden() { return IsHidden; }
    public void setIsHidden(String v) { IsHidden = v; }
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
    public String getSignURL() { return SignURL; }
    public void setSignURL(String v) { SignURL = v; }
    public String getIsLocal() { return IsLocal; }
    public void setIsLocal(String v) { IsLocal = v; }
    public String getModuleInternalName() { return moduleInternalName; }
    public void setModuleInternalName(String v) { moduleInternalName = v; }
    public String getIsMultiSelect() { return isMultiSelect; }
    public void setIsMultiSelect(String v) { isMultiSelect = v; }
}
