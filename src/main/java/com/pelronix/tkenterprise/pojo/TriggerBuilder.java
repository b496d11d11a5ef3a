/*
 * Describes one trigger: TriggerActionID, IDs such as FormID, AssociatedID, TriggerOnTypeID and
 * SaveOnFieldID, eight generic action values, primary-field text for source and target modules,
 * source record link options, text flags and audit fields. Every field is a public String with a
 * getter and setter that store and return the value unchanged, so any parsing or validation
 * happens in the code that uses it. Fields are declared alphabetically, except
 * BatchProcessTriggerBuilderID at the end.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

public class TriggerBuilder implements Serializable {
    /**
     * ActionValue1 to ActionValue8 are eight positional slots. This class gives no slot a meaning
     * and never parses them, so writers and readers must agree on which slot carries what. A ninth
     * slot would need its own field and accessor pair.
     */
    public String ActionValue1 = null;
    public String ActionValue2 = null;
    public String ActionValue3 = null;
    public String ActionValue4 = null;
    public String ActionValue5 = null;
    public String ActionValue6 = null;
    public String ActionValue7 = null;
    public String ActionValue8 = null;
    public String AssociatedID = null;
    public String CreatedBy = null;
    public String CreatedOn = null;
    public String DeletedBy = null;
    public String DeletedOn = null;
    public String FormID = null;
    /**
     * IsActive, IsDeleted, IsFormTrigger, IsOverwrite, IsWebTrigger and ShowSourceRecordLink are
     * all text, start null and are independent. For example, IsFormTrigger and IsWebTrigger can
     * both be set, and nothing here makes them exclusive.
     */
    public String IsActive = null;
    /**
     * String here, while TKBatchProcess holds the same name as a Boolean, so convert explicitly
     * when copying.
     */
    public String IsBatchProcessCopyData = null;
    public String IsDeleted = null;
    public String IsFormTrigger = null;
    public String IsOverwrite = null;
    public String IsWebTrigger = null;
    public String ModifiedBy = null;
    public String ModifiedOn = null;
    /**
     * SaveOnFieldID and FormID are stored as text, and this class does not check that the field
     * belongs to the form.
     */
    public String SaveOnFieldID = null;
    public String ShowSourceRecordLink = null;
    /**
     * SourceModulePrimaryFields and TargetModulePrimaryFields each keep a whole set of fields in
     * one String. Nothing here splits them or checks that source and target have the same count.
     */
    public String SourceModulePrimaryFields = null;
    public String SourceRecordLinkName = null;
    public String TargetModulePrimaryFields = null;
    public String TriggerActionID = null;
    /**
     * A new instance returns null here but "" from getBatchProcessTriggerBuilderID. So
     * getTriggerBuilderID().isEmpty() throws NullPointerException, while the same call on the
     * batch ID returns true.
     */
    public String TriggerBuilderID = null;
    public String TriggerOnTypeID = null;
    /**
     * The only non-null field, starting empty rather than null, unlike every other property here.
     */
    public String BatchProcessTriggerBuilderID = "";
    public String getActionValue1() { return ActionValue1; }
    public void setActionValue1(String ActionValue1) { this.ActionValue1 = ActionValue1; }
    public String getActionValue2() { return ActionValue2; }
    public void setActionValue2(String ActionValue2) { this.ActionValue2 = ActionValue2; }
    public String getActionValue3() { return ActionValue3; }
    public void setActionValue3(String ActionValue3) { this.ActionValue3 = ActionValue3; }
    public String getActionValue4() { return ActionValue4; }
    public void setActionValue4(String ActionValue4) { this.ActionValue4 = ActionValue4; }
    public String getActionValue5() { return ActionValue5; }
    public void setActionValue5(String ActionValue5) { this.ActionValue5 = ActionValue5; }
    public String getActionValue6() { return ActionValue6; }
    public void setActionValue6(String ActionValue6) { this.ActionValue6 = ActionValue6; }
    public String getActionValue7() { return ActionValue7; }
    public void setActionValue7(String ActionValue7) { this.ActionValue7 = ActionValue7; }
    public String getActionValue8() { return ActionValue8; }
    public void setActionValue8(String ActionValue8) { this.ActionValue8 = ActionValue8; }
    public String getAssociatedID() { return AssociatedID; }
    public void setAssociatedID(String AssociatedID) { this.AssociatedID = AssociatedID; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getFormID() { return FormID; }
    public void setFormID(String FormID) { this.FormID = FormID; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String IsActive) { this.IsActive = IsActive; }
    /**
     * Copying this value into TKBatchProcess needs a conversion. Boolean.parseBoolean gives true
     * only for "true" in any letter case, so "1" and null both become false, and the stored text
     * must match the parse chosen.
     */
    public String getIsBatchProcessCopyData() { return IsBatchProcessCopyData; }
    public void setIsBatchProcessCopyData(String IsBatchProcessCopyData) { this.IsBatchProcessCopyData = IsBatchProcessCopyData; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getIsFormTrigger() { return IsFormTrigger; }
    public void setIsFormTrigger(String IsFormTrigger) { this.IsFormTrigger = IsFormTrigger; }
    public String getIsOverwrite() { return IsOverwrite; }
    public void setIsOverwrite(String IsOverwrite) { this.IsOverwrite = IsOverwrite; }
    public String getIsWebTrigger() { return IsWebTrigger; }
    public void setIsWebTrigger(String IsWebTrigger) { this.IsWebTrigger = IsWebTrigger; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getSaveOnFieldID() { return SaveOnFieldID; }
    public void setSaveOnFieldID(String SaveOnFieldID) { this.SaveOnFieldID = SaveOnFieldID; }
    public String getShowSourceRecordLink() { return ShowSourceRecordLink; }
    public void setShowSourceRecordLink(String ShowSourceRecordLink) { this.ShowSourceRecordLink = ShowSourceRecordLink; }
    public String getSourceModulePrimaryFields() { return SourceModulePrimaryFields; }
    public void setSourceModulePrimaryFields(String SourceModulePrimaryFields) { this.SourceModulePrimaryFields = SourceModulePrimaryFields; }
    public String getSourceRecordLinkName() { return SourceRecordLinkName; }
    public void setSourceRecordLinkName(String SourceRecordLinkName) { this.SourceRecordLinkName = SourceRecordLinkName; }
    public String getTargetModulePrimaryFields() { return TargetModulePrimaryFields; }
    public void setTargetModulePrimaryFields(String TargetModulePrimaryFields) { this.TargetModulePrimaryFields = TargetModulePrimaryFields; }
    public String getTriggerActionID() { return TriggerActionID; }
    public void setTriggerActionID(String TriggerActionID) { this.TriggerActionID = TriggerActionID; }
    /**
     * On an unfilled builder, setTriggerBuilderID(getTriggerBuilderID()) on a TKBatchProcess
     * replaces that object's "" default with null.
     */
    public String getTriggerBuilderID() { return TriggerBuilderID; }
    public void setTriggerBuilderID(String TriggerBuilderID) { this.TriggerBuilderID = TriggerBuilderID; }
    public String getTriggerOnTypeID() { return TriggerOnTypeID; }
    public void setTriggerOnTypeID(String TriggerOnTypeID) { this.TriggerOnTypeID = TriggerOnTypeID; }
    public String getBatchProcessTriggerBuilderID() { return BatchProcessTriggerBuilderID; }
    public void setBatchProcessTriggerBuilderID(String BatchProcessTriggerBuilderID) { this.BatchProcessTriggerBuilderID = BatchProcessTriggerBuilderID; }
}
