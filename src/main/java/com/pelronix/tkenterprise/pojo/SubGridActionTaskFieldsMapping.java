/*
 * Describes how one subgrid action task fills a target field. It holds a TriggerBuilderID, a
 * source and a target field ID, and the text flags IsAutoMapping, IsCurrentDate,
 * IsCurrentDateTime, IsCurrentUser and IsSpecificUser. Four extra values sit in DateActionValue1
 * to DateActionValue4. All twenty-one fields are public Strings whose getter and setter pairs
 * store and return them unchanged.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

/**
 * Every value, including the Is flags and DateActionValue1 to 4, is a nullable String with no
 * default, so an unset field reads as null rather than "0".
 */
public class SubGridActionTaskFieldsMapping implements Serializable {
    public String SubgridActionTaskID = null;
    /**
     * TriggerBuilderID has the same name as the identifier in TriggerBuilder and TKBatchProcess,
     * but here it is just text; nothing checks that a matching trigger exists.
     */
    public String TriggerBuilderID = null;
    /**
     * SourceFieldID and TargetFieldID are independent. Either may be null, and a mapping with the
     * same ID on both sides is accepted.
     */
    public String SourceFieldID = null;
    public String TargetFieldID = null;
    public String IsAutoMapping = null;
    /**
     * IsCurrentDate, IsCurrentDateTime, IsCurrentUser and IsSpecificUser are separate Strings, so
     * more than one can be set at once. This class does not choose between them or clear the
     * others when one is set.
     */
    public String IsCurrentDate = null;
    public String IsCurrentDateTime = null;
    public String IsCurrentUser = null;
    public String IsSpecificUser = null;
    /**
     * The four date values are fixed, separately named slots, not a list, so a fifth would need a
     * new field with its own getter and setter. None of them is parsed as a date here.
     */
    public String DateActionValue1 = null;
    public String DateActionValue2 = null;
    public String DateActionValue3 = null;
    public String DateActionValue4 = null;
    public String IsActive = null;
    /**
     * IsActive and IsDeleted are stored independently without defaults, so a mapping that is
     * created and never filled reads null for both, and nothing keeps them consistent.
     */
    public String IsDeleted = null;
    public String CreatedBy = null;
    public String CreatedOn = null;
    public String ModifiedBy = null;
    public String ModifiedOn = null;
    public String DeletedBy = null;
    public String DeletedOn = null;
    public String getSubgridActionTaskID() { return SubgridActionTaskID; }
    public void setSubgridActionTaskID(String SubgridActionTaskID) { this.SubgridActionTaskID = SubgridActionTaskID; }
    public String getTriggerBuilderID() { return TriggerBuilderID; }
    public void setTriggerBuilderID(String TriggerBuilderID) { this.TriggerBuilderID = TriggerBuilderID; }
    public String getSourceFieldID() { return SourceFieldID; }
    public void setSourceFieldID(String SourceFieldID) { this.SourceFieldID = SourceFieldID; }
    public String getTargetFieldID() { return TargetFieldID; }
    public void setTargetFieldID(String TargetFieldID) { this.TargetFieldID = TargetFieldID; }
    public String getIsAutoMapping() { return IsAutoMapping; }
    public void setIsAutoMapping(String IsAutoMapping) { this.IsAutoMapping = IsAutoMapping; }
    public String getIsCurrentDate() { return IsCurrentDate; }
    public void setIsCurrentDate(String IsCurrentDate) { this.IsCurrentDate = IsCurrentDate; }
    public String getIsCurrentDateTime() { return IsCurrentDateTime; }
    public void setIsCurrentDateTime(String IsCurrentDateTime) { this.IsCurrentDateTime = IsCurrentDateTime; }
    public String getIsCurrentUser() { return IsCurrentUser; }
    public void setIsCurrentUser(String IsCurrentUser) { this.IsCurrentUser = IsCurrentUser; }
    public String getIsSpecificUser() { return IsSpecificUser; }
    public void setIsSpecificUser(String IsSpecificUser) { this.IsSpecificUser = IsSpecificUser; }
    public String getDateActionValue1() { return DateActionValue1; }
    public void setDateActionValue1(String DateActionValue1) { this.DateActionValue1 = DateActionValue1; }
    public String getDateActionValue2() { return DateActionValue2; }
    public void setDateActionValue2(String DateActionValue2) { this.DateActionValue2 = DateActionValue2; }
    public String getDateActionValue3() { return DateActionValue3; }
    public void setDateActionValue3(String DateActionValue3) { this.DateActionValue3 = DateActionValue3; }
    public String getDateActionValue4() { return DateActionValue4; }
    public void setDateActionValue4(String DateActionValue4) { this.DateActionValue4 = DateActionValue4; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String IsActive) { this.IsActive = IsActive; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
}
