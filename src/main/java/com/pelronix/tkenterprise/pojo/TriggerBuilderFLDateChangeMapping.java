/*
 * Carries one date-change mapping record as a Serializable bean whose fields are all strings, each
 * reachable as a public field and through a getter and setter over that same field. A new instance
 * has every field null, and setters store their argument without trimming, parsing or validation.
 * Settings such as AddDays, IsExcludeSaturday and IsExcludeSunday therefore arrive as text that
 * callers must interpret.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the field list changes the derived one and older
 * serialized copies stop deserializing.
 */
public class TriggerBuilderFLDateChangeMapping implements Serializable {
    /**
     * SaveOnFieldID and SaveOnFieldInternalName are set independently. Nothing here keeps them in
     * step, so updating one leaves the other as it was.
     */
    public String SaveOnFieldID;
    public String TriggerBuilderID;
    public String ListValueID;
    public String ActionType;
    /**
     * The count is text: Integer.parseInt("5") yields 5, but null or "" throw
     * NumberFormatException, and "-5" parses to a negative value that nothing here rejects.
     */
    public String AddDays;
    public String AddFrom;
    public String AddType;
    public String CreatedBy;
    public String CreatedOn;
    public String DeletedBy;
    public String DeletedOn;
    public String IsActive;
    public String IsDeleted;
    /**
     * Both exclusion flags are separate strings and either may be null. A null-safe test puts the
     * constant first, as in CONSTANT.equals(IsExcludeSaturday).
     */
    public String IsExcludeSaturday;
    public String IsExcludeSunday;
    public String ModifiedBy;
    public String ModifiedOn;
    /**
     * equals and hashCode are not overridden, so two instances holding the same ID are different
     * objects, and collections dedupe them only by identity.
     */
    public String TriggerBuilderFLDateChangeMappingID;
    public String SaveOnFieldInternalName;
    public String getSaveOnFieldID() { return SaveOnFieldID; }
    public void setSaveOnFieldID(String SaveOnFieldID) { this.SaveOnFieldID = SaveOnFieldID; }
    public String getTriggerBuilderID() { return TriggerBuilderID; }
    public void setTriggerBuilderID(String TriggerBuilderID) { this.TriggerBuilderID = TriggerBuilderID; }
    public String getListValueID() { return ListValueID; }
    public void setListValueID(String ListValueID) { this.ListValueID = ListValueID; }
    public String getActionType() { return ActionType; }
    public void setActionType(String ActionType) { this.ActionType = ActionType; }
    public String getAddDays() { return AddDays; }
    public void setAddDays(String AddDays) { this.AddDays = AddDays; }
    public String getAddFrom() { return AddFrom; }
    public void setAddFrom(String AddFrom) { this.AddFrom = AddFrom; }
    public String getAddType() { return AddType; }
    public void setAddType(String AddType) { this.AddType = AddType; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String IsActive) { this.IsActive = IsActive; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getIsExcludeSaturday() { return IsExcludeSaturday; }
    public void setIsExcludeSaturday(String IsExcludeSaturday) { this.IsExcludeSaturday = IsExcludeSaturday; }
    public String getIsExcludeSunday() { return IsExcludeSunday; }
    public void setIsExcludeSunday(String IsExcludeSunday) { this.IsExcludeSunday = IsExcludeSunday; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getTriggerBuilderFLDateChangeMappingID() { return TriggerBuilderFLDateChangeMappingID; }
    public void setTriggerBuilderFLDateChangeMappingID(String TriggerBuilderFLDateChangeMappingID) { this.TriggerBuilderFLDateChangeMappingID = TriggerBuilderFLDateChangeMappingID; }
    public String getSaveOnFieldInternalName() { return SaveOnFieldInternalName; }
    public void setSaveOnFieldInternalName(String SaveOnFieldInternalName) { this.SaveOnFieldInternalName = SaveOnFieldInternalName; }
}
