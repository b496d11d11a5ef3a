package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

/**
 * Holds one filter condition row as eighteen strings with plain getters and setters. Its FilterID
 * field shares its name with the key field of Filter, and FilterConditionValue has a
 * FilterConditionID field matching this class's own, but no member here follows or checks either
 * link. The fields have no initializers, so they start null, and nothing is parsed or computed.
 */
public class FilterCondition implements Serializable {
    /**
     * ConditionID and FilterConditionID are two different fields; setting one leaves the other
     * untouched, so they must not be used interchangeably.
     */
    public String ConditionID;
    public String FilterConditionID;
    public String FilterType;
    public String CreatedBy;
    public String CreatedOn;
    public String DeletedBy;
    public String DeletedOn;
    public String FieldID;
    public String FilterID;
    public String IsActive;
    public String IsCustom;
    public String IsDeleted;
    /**
     * IsJoinAnd is kept as text, so how conditions are joined depends on how callers read this
     * string, not on anything here.
     */
    public String IsJoinAnd;
    public String IsSystem;
    public String ModifiedBy;
    public String ModifiedOn;
    /**
     * SequenceNo is a string, so sorting conditions by it as text puts "10" before "2"; parse it
     * to a number before ordering.
     */
    public String SequenceNo;
    /**
     * ValueType and FilterType are free text, with no check against any list of allowed values.
     */
    public String ValueType;
    public String getConditionID() { return ConditionID; }
    public void setConditionID(String ConditionID) { this.ConditionID = ConditionID; }
    public String getFilterConditionID() { return FilterConditionID; }
    public void setFilterConditionID(String FilterConditionID) { this.FilterConditionID = FilterConditionID; }
    public String getFilterType() { return FilterType; }
    public void setFilterType(String FilterType) { this.FilterType = FilterType; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getFieldID() { return FieldID; }
    public void setFieldID(String FieldID) { this.FieldID = FieldID; }
    public String getFilterID() { return FilterID; }
    public void setFilterID(String FilterID) { this.FilterID = FilterID; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String IsActive) { this.IsActive = IsActive; }
    public String getIsCustom() { return IsCustom; }
    public void setIsCustom(String IsCustom) { this.IsCustom = IsCustom; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getIsJoinAnd() { return IsJoinAnd; }
    public void setIsJoinAnd(String IsJoinAnd) { this.IsJoinAnd = IsJoinAnd; }
    public String getIsSystem() { return IsSystem; }
    public void setIsSystem(String IsSystem) { this.IsSystem = IsSystem; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getSequenceNo() { return SequenceNo; }
    public void setSequenceNo(String SequenceNo) { this.SequenceNo = SequenceNo; }
    public String getValueType() { return ValueType; }
    public void setValueType(String ValueType) { this.ValueType = ValueType; }
}
