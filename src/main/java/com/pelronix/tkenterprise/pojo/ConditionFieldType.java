/*
 * Holds one record tying a field type to a condition under its own ConditionFieldTypeID, plus
 * audit users and dates and custom, active, deleted and system flags. Each field is a public
 * String starting as null, and the accessors store and return values unchanged, so nothing here
 * checks that either ID is present. Its audit and flag fields carry the same names as those in
 * Condition.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

/**
 * Holds ConditionID and FieldTypeID as nullable strings; flags and dates are also strings, left
 * unparsed.
 */
public class ConditionFieldType implements Serializable {

    /**
     * ConditionFieldTypeID is distinct from ConditionID and FieldTypeID; none of the three is
     * derived from the others, so each must be set on its own.
     */
    public String ConditionFieldTypeID = null;
    public String FieldTypeID = null;
    public String ConditionID = null;
    public String CreatedBy = null;
    public String ModifiedBy = null;
    public String DeletedBy = null;
    /**
     * The dates are kept as text, so ordering by them needs parsing first, and null marks one that
     * is unset.
     */
    public String CreatedOn = null;
    public String ModifiedOn = null;
    public String DeletedOn = null;
    /**
     * The four flags are strings, so a check must compare text and handle null rather than test a
     * boolean.
     */
    public String IsCustom = null;
    public String IsActive = null;
    public String IsDeleted = null;
    public String IsSystem = null;

    public String getConditionFieldTypeID() { return ConditionFieldTypeID; }
    public void setConditionFieldTypeID(String ConditionFieldTypeID) { this.ConditionFieldTypeID = ConditionFieldTypeID; }
    public String getFieldTypeID() { return FieldTypeID; }
    public void setFieldTypeID(String FieldTypeID) { this.FieldTypeID = FieldTypeID; }
    public String getConditionID() { return ConditionID; }
    public void setConditionID(String ConditionID) { this.ConditionID = ConditionID; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getIsCustom() { return IsCustom; }
    public void setIsCustom(String IsCustom) { this.IsCustom = IsCustom; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String IsActive) { this.IsActive = IsActive; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getIsSystem() { return IsSystem; }
    public void setIsSystem(String IsSystem) { this.IsSystem = IsSystem; }
}
