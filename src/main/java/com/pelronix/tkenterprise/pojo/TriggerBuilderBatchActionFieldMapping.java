package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class TriggerBuilderBatchActionFieldMapping implements Serializable {
    public String ViewFieldInternalName;
    public String AssignValue;
    public ArrayList<String> DaysCount;
    public String ValueType;
    public ArrayList<String> CreatedBy;
    public ArrayList<String> CreatedOn;
    public ArrayList<String> DeletedBy;
    public ArrayList<String> DeletedOn;
    public ArrayList<String> IsDeleted;
    public ArrayList<String> ModifiedBy;
    public ArrayList<String> ModifiedOn;
    public ArrayList<String> TriggerBuilderBatchActionFieldMappingID;
    public ArrayList<String> TriggerBuilderID;
    public ArrayList<String> ViewFieldID;
    public String getViewFieldInternalName() { return ViewFieldInternalName; }
    public void setViewFieldInternalName(String ViewFieldInternalName) { this.ViewFieldInternalName = ViewFieldInternalName; }
    public String getAssignValue() { return AssignValue; }
    public void setAssignValue(String AssignValue) { this.AssignValue = AssignValue; }
    public ArrayList<String> getDaysCount() { return DaysCount; }
    public void setDaysCount(ArrayList<String> DaysCount) { this.DaysCount = DaysCount; }
    public String getValueType() { return ValueType; }
    public void setValueType(String ValueType) { this.ValueType = ValueType; }
    public ArrayList<String> getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(ArrayList<String> CreatedBy) { this.CreatedBy = CreatedBy; }
    public ArrayList<String> getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(ArrayList<String> CreatedOn) { this.CreatedOn = CreatedOn; }
    public ArrayList<String> getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(ArrayList<String> DeletedBy) { this.DeletedBy = DeletedBy; }
    public ArrayList<String> getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(ArrayList<String> DeletedOn) { this.DeletedOn = DeletedOn; }
    public ArrayList<String> getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(ArrayList<String> IsDeleted) { this.IsDeleted = IsDeleted; }
    public ArrayList<String> getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(ArrayList<String> ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public ArrayList<String> getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(ArrayList<String> ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public ArrayList<String> getTriggerBuilderBatchActionFieldMappingID() { return TriggerBuilderBatchActionFieldMappingID; }
    public void setTriggerBuilderBatchActionFieldMappingID(ArrayList<String> TriggerBuilderBatchActionFieldMappingID) { this.TriggerBuilderBatchActionFieldMappingID = TriggerBuilderBatchActionFieldMappingID; }
    public ArrayList<String> getTriggerBuilderID() { return TriggerBuilderID; }
    public void setTriggerBuilderID(ArrayList<String> TriggerBuilderID) { this.TriggerBuilderID = TriggerBuilderID; }
    public ArrayList<String> getViewFieldID() { return ViewFieldID; }
    public void setViewFieldID(ArrayList<String> ViewFieldID) { this.ViewFieldID = ViewFieldID; }
}
