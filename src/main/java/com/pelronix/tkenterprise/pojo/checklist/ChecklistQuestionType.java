/*
 * Describes one question type as a flat row of public strings, with a getter and setter each and
 * no other behaviour. FieldTypeID, FieldSubTypeID, SortOrder and IsActive mirror same-named fields
 * in ChecklistFieldType. ChecklistQuestion refers to a type through its ChecklistQuestionTypeID
 * field.
 */
package com.pelronix.tkenterprise.pojo.checklist;

import java.io.Serializable;

/**
 * Every field, including flags, sort order and timestamps, is a nullable String and stays null
 * when not supplied.
 */
public class ChecklistQuestionType implements Serializable {

    public String ChecklistQuestionTypeID = null;
    public String QuestionTypeName = null;
    public String FieldTypeID = null;
    public String FieldSubTypeID = null;
    /**
     * SortOrder is text, so order types by its parsed number; as strings, "10" sorts before "2". A
     * null SortOrder makes Integer.parseInt throw NumberFormatException.
     */
    public String SortOrder = null;
    /**
     * IsActive and IsDeleted are separate text flags, so filtering for usable types means checking
     * both with equals.
     */
    public String IsActive = null;
    public String CreatedOn = null;
    public String CreatedBy = null;
    public String ModifiedOn = null;
    public String ModifiedBy = null;
    public String IsDeleted = null;
    public String DeletedOn = null;
    public String DeletedBy = null;

    /**
     * The accessors do no validation, and setting null simply returns a field to its unset state.
     */
    public String getChecklistQuestionTypeID() { return ChecklistQuestionTypeID; }
    public void setChecklistQuestionTypeID(String v) { ChecklistQuestionTypeID = v; }
    public String getQuestionTypeName() { return QuestionTypeName; }
    public void setQuestionTypeName(String v) { QuestionTypeName = v; }
    public String getFieldTypeID() { return FieldTypeID; }
    public void setFieldTypeID(String v) { FieldTypeID = v; }
    public String getFieldSubTypeID() { return FieldSubTypeID; }
    public void setFieldSubTypeID(String v) { FieldSubTypeID = v; }
    public String getSortOrder() { return SortOrder; }
    public void setSortOrder(String v) { SortOrder = v; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String v) { IsActive = v; }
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
