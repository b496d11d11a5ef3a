/*
 * Holds one row of field-assignment data as a mutable Serializable bean whose fields are all
 * strings. Each field can be read or written directly as a public field or through its getter and
 * setter, and both routes use the same storage. No field has an initializer, so a new instance
 * holds null in every field until a setter or assignment fills it. Setters store their argument
 * unchanged, with no trimming, parsing or checks.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding, removing
 * or retyping a field makes copies serialized before the change fail to deserialize. equals and
 * hashCode come from Object, so two instances with identical values are still distinct entries in
 * a HashSet.
 */
public class TriggerBuilderBatchActionFieldMapping implements Serializable {
    public String ViewFieldInternalName;
    public String AssignValue;
    /**
     * The count is kept as text: Integer.parseInt("3") yields 3, while null, "" or " 3" throw
     * NumberFormatException because parseInt neither trims nor supplies a default.
     */
    public String DaysCount;
    public String ValueType;
    public String CreatedBy;
    public String CreatedOn;
    public String DeletedBy;
    public String DeletedOn;
    public String IsDeleted;
    public String ModifiedBy;
    public String ModifiedOn;
    public String TriggerBuilderBatchActionFieldMappingID;
    public String TriggerBuilderID;
    public String ViewFieldID;
    public String getViewFieldInternalName() { return ViewFieldInternalName; }
    public void setViewFieldInternalName(String ViewFieldInternalName) { this.ViewFieldInternalName = ViewFieldInternalName; }
    public String getAssignValue() { return AssignValue; }
    public void setAssignValue(String AssignValue) { this.AssignValue = AssignValue; }
    public String getDaysCount() { return DaysCount; }
    public void setDaysCount(String DaysCount) { this.DaysCount = DaysCount; }
    public String getValueType() { return ValueType; }
    public void setValueType(String ValueType) { this.ValueType = ValueType; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getTriggerBuilderBatchActionFieldMappingID() { return TriggerBuilderBatchActionFieldMappingID; }
    public void setTriggerBuilderBatchActionFieldMappingID(String TriggerBuilderBatchActionFieldMappingID) { this.TriggerBuilderBatchActionFieldMappingID = TriggerBuilderBatchActionFieldMappingID; }
    public String getTriggerBuilderID() { return TriggerBuilderID; }
    public void setTriggerBuilderID(String TriggerBuilderID) { this.TriggerBuilderID = TriggerBuilderID; }
    public String getViewFieldID() { return ViewFieldID; }
    public void setViewFieldID(String ViewFieldID) { this.ViewFieldID = ViewFieldID; }
}
