/*
 * Models one checklist question as stored columns in public strings, plus screen-state fields that
 * start in a known state for each new object. Every accessor only reads or assigns a field, so
 * code outside this class decides when skip, refresh and switch change. ChecklistHeaderID links a
 * question to a ChecklistHeader, whose headerQuestion list holds these objects.
 * ChecklistQuestionTypeID and ChecklistFixedListID match same-named IDs in ChecklistQuestionType
 * and ChecklistFixedList.
 */
package com.pelronix.tkenterprise.pojo.checklist;

import java.io.Serializable;

/**
 * A checklist question (table ChecklistQuestion). The fields after DeletedBy are screen state: the
 * answer being edited, the skip/refresh flags, the switch state and the rule values copied from
 * the question's ChecklistQuesRules.
 */
public class ChecklistQuestion implements Serializable {
    public String ChecklistQuestionID;
    public String ChecklistID;
    public String ChecklistHeaderID;
    /**
     * RowNo is text, so parse it before ordering questions within a section; as strings, "12"
     * sorts before "3".
     */
    public String RowNo;
    public String QuestionText;
    public String ChecklistQuestionTypeID;
    public String IsMandatory;
    public String IsPhotoRequired;
    public String IsCommentsRequired;
    public String IsRules;
    public String ChecklistFixedListID;
    /**
     * Weightage is unparsed. Double.parseDouble throws NullPointerException on null and
     * NumberFormatException on bad text, so check it before summing weights; for example, "2.5"
     * and "1" add to 3.5.
     */
    public String Weightage;
    public String CreatedOn;
    public String CreatedBy;
    public String ModifiedOn;
    public String ModifiedBy;
    public String IsDeleted;
    public String DeletedOn;
    public String DeletedBy;
    /**
     * Each question gets its own answer object when constructed. Answers are shared between
     * questions only if setAnswerByQuestion assigns the same instance to two of them.
     */
    public ChecklistEntryQuesAns answerByQuestion = new ChecklistEntryQuesAns();
    /**
     * The three flags start false. Their bean names differ: getIsSkip gives property "isSkip",
     * isRefresh gives "refresh" and getSwitchOn gives "switchOn", which matters to code that binds
     * by property name.
     */
    public boolean isSkip = false;
    public boolean isRefresh = false;
    public boolean switchOn = false;
    /**
     * skipRules, rulesValues and maximumValue stay null until set, so a question with no rule has
     * all three null. Check maximumValue for null before parsing it.
     */
    public String skipRules;
    public String rulesValues;
    public String maximumValue;

    public String getChecklistQuestionID() { return ChecklistQuestionID; }
    public void setChecklistQuestionID(String v) { ChecklistQuestionID = v; }
    public String getChecklistID() { return ChecklistID; }
    public void setChecklistID(String v) { ChecklistID = v; }
    public String getChecklistHeaderID() { return ChecklistHeaderID; }
    public void setChecklistHeaderID(String v) { ChecklistHeaderID = v; }
    public String getRowNo() { return RowNo; }
    public void setRowNo(String v) { RowNo = v; }
    public String getQuestionText() { return QuestionText; }
    public void setQuestionText(String v) { QuestionText = v; }
    public String getChecklistQuestionTypeID() { return ChecklistQuestionTypeID; }
    public void setChecklistQuestionTypeID(String v) { ChecklistQuestionTypeID = v; }
    public String getIsMandatory() { return IsMandatory; }
    public void setIsMandatory(String v) { IsMandatory = v; }
    public String getIsPhotoRequired() { return IsPhotoRequired; }
    public void setIsPhotoRequired(String v) { IsPhotoRequired = v; }
    public String getIsCommentsRequired() { return IsCommentsRequired; }
    public void setIsCommentsRequired(String v) { IsCommentsRequired = v; }
    public String getIsRules() { return IsRules; }
    public void setIsRules(String v) { IsRules = v; }
    public String getChecklistFixedListID() { return ChecklistFixedListID; }
    public void setChecklistFixedListID(String v) { ChecklistFixedListID = v; }
    public String getWeightage() { return Weightage; }
    public void setWeightage(String v) { Weightage = v; }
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
    public ChecklistEntryQuesAns getAnswerByQuestion() { return answerByQuestion; }
    public void setAnswerByQuestion(ChecklistEntryQuesAns v) { answerByQuestion = v; }
    public boolean getIsSkip() { return isSkip; }
    public void setIsSkip(boolean v) { isSkip = v; }
    public boolean isRefresh() { return isRefresh; }
    public void setRefresh(boolean v) { isRefresh = v; }
    public boolean getSwitchOn() { return switchOn; }
    public void setSwitchOn(boolean v) { switchOn = v; }
    public String getSkipRules() { return skipRules; }
    public void setSkipRules(String v) { skipRules = v; }
    public String getRulesValues() { return rulesValues; }
    public void setRulesValues(String v) { rulesValues = v; }
    public String getMaximumValue() { return maximumValue; }
    public void setMaximumValue(String v) { maximumValue = v; }
}
