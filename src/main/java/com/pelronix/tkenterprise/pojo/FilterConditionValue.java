package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

/**
 * Holds one value row of a filter condition as eighteen strings, each with a getter and setter and
 * no validation. FilterConditionID shares its name with the key field of FilterCondition, but the
 * class keeps only that string, not a reference to the object. All fields start null because none
 * is initialized, and no member parses, compares or combines them.
 */
public class FilterConditionValue implements Serializable {
    /**
     * ExcludeYear is text like the rest, so treating it as a flag means comparing strings; a null
     * here is not the same as any spelling of false.
     */
    public String ExcludeYear;
    /**
     * Value and Value1 are independent; setting one never fills the other, and either may be null
     * while the other is set.
     */
    public String Value;
    public String CreatedBy;
    public String CreatedOn;
    public String DeletedBy;
    public String DeletedOn;
    public String FilterConditionID;
    public String FilterConditionValueID;
    public String IsActive;
    public String IsCustom;
    public String IsDeleted;
    /**
     * IsSecurityRole and ReferenceID are separate strings; nothing here ties what ReferenceID
     * holds to that flag.
     */
    public String IsSecurityRole;
    public String IsSystem;
    public String ModifiedBy;
    public String ModifiedOn;
    public String ReferenceID;
    /**
     * SequenceNo is stored as a string, so text ordering puts "10" ahead of "9" unless it is
     * parsed first.
     */
    public String SequenceNo;
    public String Value1;
    public String getExcludeYear() { return ExcludeYear; }
    public void setExcludeYear(String ExcludeYear) { this.ExcludeYear = ExcludeYear; }
    public String getValue() { return Value; }
    public void setValue(String Value) { this.Value = Value; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getFilterConditionID() { return FilterConditionID; }
    public void setFilterConditionID(String FilterConditionID) { this.FilterConditionID = FilterConditionID; }
    public String getFilterConditionValueID() { return FilterConditionValueID; }
    public void setFilterConditionValueID(String FilterConditionValueID) { this.FilterConditionValueID = FilterConditionValueID; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String IsActive) { this.IsActive = IsActive; }
    public String getIsCustom() { return IsCustom; }
    public void setIsCustom(String IsCustom) { this.IsCustom = IsCustom; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getIsSecurityRole() { return IsSecurityRole; }
    public void setIsSecurityRole(String IsSecurityRole) { this.IsSecurityRole = IsSecurityRole; }
    public String getIsSystem() { return IsSystem; }
    public void setIsSystem(String IsSystem) { this.IsSystem = IsSystem; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getReferenceID() { return ReferenceID; }
    public void setReferenceID(String ReferenceID) { this.ReferenceID = ReferenceID; }
    public String getSequenceNo() { return SequenceNo; }
    public void setSequenceNo(String SequenceNo) { this.SequenceNo = SequenceNo; }
    public String getValue1() { return Value1; }
    public void setValue1(String Value1) { this.Value1 = Value1; }
}
