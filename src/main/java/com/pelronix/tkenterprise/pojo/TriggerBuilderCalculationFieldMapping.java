/*
 * Carries one record of calculation field-mapping data as a Serializable bean of string fields,
 * each exposed both as a public field and through a getter and setter over that same field. Values
 * start null, and setters copy in whatever reference they receive, so any meaning in the strings
 * is enforced by callers, not here.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

public class TriggerBuilderCalculationFieldMapping implements Serializable {
    public String CreatedBy;
    public String CreatedOn;
    public String DeletedBy;
    public String DeletedOn;
    /**
     * FieldID, ModuleID and RecordID are separate strings that nothing here ties together, so
     * updating one leaves the others as they were. Compare IDs with equals, since "7" and "07" are
     * different strings and == tests identity.
     */
    public String FieldID;
    public String FieldMap;
    /**
     * The flag is text, not boolean. Putting the constant on the left, as in
     * CONSTANT.equals(IsDeleted), stays null-safe, whereas IsDeleted.equals(...) throws
     * NullPointerException on a fresh instance whose field is still null.
     */
    public String IsDeleted;
    public String MarkerText;
    public String ModifiedBy;
    public String ModifiedOn;
    public String ModuleID;
    public String RecordID;
    public String TriggerBuilderCalculationFieldMappingID;
    public String TriggerBuilderID;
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
    public String getFieldMap() { return FieldMap; }
    public void setFieldMap(String FieldMap) { this.FieldMap = FieldMap; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getMarkerText() { return MarkerText; }
    public void setMarkerText(String MarkerText) { this.MarkerText = MarkerText; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getModuleID() { return ModuleID; }
    public void setModuleID(String ModuleID) { this.ModuleID = ModuleID; }
    public String getRecordID() { return RecordID; }
    public void setRecordID(String RecordID) { this.RecordID = RecordID; }
    public String getTriggerBuilderCalculationFieldMappingID() { return TriggerBuilderCalculationFieldMappingID; }
    public void setTriggerBuilderCalculationFieldMappingID(String TriggerBuilderCalculationFieldMappingID) { this.TriggerBuilderCalculationFieldMappingID = TriggerBuilderCalculationFieldMappingID; }
    public String getTriggerBuilderID() { return TriggerBuilderID; }
    public void setTriggerBuilderID(String TriggerBuilderID) { this.TriggerBuilderID = TriggerBuilderID; }
}
