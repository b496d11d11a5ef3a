/*
 * Describes one kind of core-information field as a flat row of public strings, each with a plain
 * getter and setter and no checks. FieldTypeID, FieldSubTypeID, SortOrder and IsActive have
 * same-named fields in ChecklistQuestionType. ChecklistFields also carries a FieldSubTypeID, so a
 * field can be matched to its type by string equality.
 */
package com.pelronix.tkenterprise.pojo.checklist;

import java.io.Serializable;

/**
 * A core-information field type (table ChecklistFieldType).
 */
public class ChecklistFieldType implements Serializable {
    public String ChecklistFieldTypeID;
    public String ChecklistFieldTypeName;
    public String FieldTypeID;
    public String FieldSubTypeID;
    /**
     * SortOrder is text, so sorting by it directly orders lexically and puts "10" before "9".
     * Parse it to a number first when ordering types.
     */
    public String SortOrder;
    /**
     * MinValue and MaxValue are also text, and Integer.parseInt throws NumberFormatException on
     * null or non-numeric input. A caller enforcing the range must handle both cases before
     * comparing; for example, "5" and "20" parse to 5 and 20.
     */
    public String MinValue;
    public String MaxValue;
    public String IsActive;
    public String CreatedOn;
    public String CreatedBy;
    public String ModifiedOn;
    public String ModifiedBy;
    public String IsDeleted;
    public String DeletedOn;
    public String DeletedBy;

    public String getChecklistFieldTypeID() { return ChecklistFieldTypeID; }
    public void setChecklistFieldTypeID(String v) { ChecklistFieldTypeID = v; }
    public String getChecklistFieldTypeName() { return ChecklistFieldTypeName; }
    public void setChecklistFieldTypeName(String v) { ChecklistFieldTypeName = v; }
    public String getFieldTypeID() { return FieldTypeID; }
    public void setFieldTypeID(String v) { FieldTypeID = v; }
    public String getFieldSubTypeID() { return FieldSubTypeID; }
    public void setFieldSubTypeID(String v) { FieldSubTypeID = v; }
    public String getSortOrder() { return SortOrder; }
    public void setSortOrder(String v) { SortOrder = v; }
    public String getMinValue() { return MinValue; }
    public void setMinValue(String v) { MinValue = v; }
    public String getMaxValue() { return MaxValue; }
    public void setMaxValue(String v) { MaxValue = v; }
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
