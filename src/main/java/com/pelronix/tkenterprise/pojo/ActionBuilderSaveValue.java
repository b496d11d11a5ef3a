/*
 * Holds one trigger action's settings as public fields, most with a getter and setter that only
 * read or store the field with no checks or conversion, so direct field access and the accessors
 * change the same state.
 */
package com.pelronix.tkenterprise.pojo;

/**
 * IDs and names default to null, while ActionValue1 to ActionValue8 default to "". An unset action
 * value therefore reads as empty text.
 */
public class ActionBuilderSaveValue {
    /**
     * Null until set, and the accessors pass null through, so callers must check these fields
     * before use.
     */
    public String TriggerBuilderID = null;
    public String TriggerOnTypeInternalName = null;
    public String TriggerActionInternalName = null;
    public String SaveOnFieldID = null;
    public String SaveOnFieldInternalName = null;
    public String AssociatedID = null;
    public String AssociatedInternalName = null;
    public String ReadOnlyInternalName = null;
    public String SaveOnFieldSubTypeInternalName = null;
    /**
     * ControlType and FieldType are free text here: nothing in this class limits them to a set of
     * values.
     */
    public String ControlType = null;
    public String FieldType = null;
    /**
     * Like the other IDs, held as a string, so an ID of any format is accepted without parsing.
     */
    public String FormID = null;
    /**
     * IsFormTrigger and IsWebTrigger are strings, unlike the Boolean IsStatus.
     */
    public String IsFormTrigger = null;
    public String IsWebTrigger = null;
    /**
     * The empty default holds only until a setter runs: setActionValue1(null) stores null, so a
     * later read gives null, not empty text.
     */
    public String ActionValue1 = "";
    public String ActionValue2 = "";
    public String ActionValue3 = "";
    public String ActionValue4 = "";
    public String ActionValue5 = "";
    public String ActionValue6 = "";
    public String ActionValue7 = "";
    public String ActionValue8 = "";
    /**
     * A primitive, so getIsStatus can never return null, unlike the string flags around it.
     */
    public boolean IsStatus = false;
    /**
     * A string flag that starts as "0".
     */
    public String isOverWrite = "0";
    /**
     * Like the action values, these two start as empty text rather than null.
     */
    public String SourceModulePrimaryFields = "";
    public String TargetModulePrimaryFields = "";
    /**
     * Starts false and is read through getAllowMinuesValue.
     */
    public boolean AllowMinuesValue = false;
    /**
     * Each setter stores its argument as given, with no trimming or null check, and each getter
     * returns the field unchanged.
     */
    public String getTriggerBuilderID() { return TriggerBuilderID; }
    public void setTriggerBuilderID(String TriggerBuilderID) { this.TriggerBuilderID = TriggerBuilderID; }
    public String getTriggerOnTypeInternalName() { return TriggerOnTypeInternalName; }
    public void setTriggerOnTypeInternalName(String TriggerOnTypeInternalName) { this.TriggerOnTypeInternalName = TriggerOnTypeInternalName; }
    public String getTriggerActionInternalName() { return TriggerActionInternalName; }
    public void setTriggerActionInternalName(String TriggerActionInternalName) { this.TriggerActionInternalName = TriggerActionInternalName; }
    public String getSaveOnFieldID() { return SaveOnFieldID; }
    public void setSaveOnFieldID(String SaveOnFieldID) { this.SaveOnFieldID = SaveOnFieldID; }
    public String getSaveOnFieldInternalName() { return SaveOnFieldInternalName; }
    public void setSaveOnFieldInternalName(String SaveOnFieldInternalName) { this.SaveOnFieldInternalName = SaveOnFieldInternalName; }
    public String getAssociatedID() { return AssociatedID; }
    public void setAssociatedID(String AssociatedID) { this.AssociatedID = AssociatedID; }
    public String getAssociatedInternalName() { return AssociatedInternalName; }
    public void setAssociatedInternalName(String AssociatedInternalName) { this.AssociatedInternalName = AssociatedInternalName; }
    public String getReadOnlyInternalName() { return ReadOnlyInternalName; }
    public void setReadOnlyInternalName(String ReadOnlyInternalName) { this.ReadOnlyInternalName = ReadOnlyInternalName; }
    public String getSaveOnFieldSubTypeInternalName() { return SaveOnFieldSubTypeInternalName; }
    public void setSaveOnFieldSubTypeInternalName(String SaveOnFieldSubTypeInternalName) { this.SaveOnFieldSubTypeInternalName = SaveOnFieldSubTypeInternalName; }
    public String getControlType() { return ControlType; }
    public void setControlType(String ControlType) { this.ControlType = ControlType; }
    public String getFieldType() { return FieldType; }
    public void setFieldType(String FieldType) { this.FieldType = FieldType; }
    public String getFormID() { return FormID; }
    public void setFormID(String FormID) { this.FormID = FormID; }
    /**
     * Returned as the stored string; any comparison with a flag value is left to the caller.
     */
    public String getIsFormTrigger() { return IsFormTrigger; }
    public void setIsFormTrigger(String IsFormTrigger) { this.IsFormTrigger = IsFormTrigger; }
    public String getIsWebTrigger() { return IsWebTrigger; }
    public void setIsWebTrigger(String IsWebTrigger) { this.IsWebTrigger = IsWebTrigger; }
    /**
     * The eight action value accessors are independent: setting one leaves the others as they
     * were.
     */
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
    /**
     * Boolean getters here use the get prefix, like getAllowMinuesValue below.
     */
    public boolean getIsStatus() { return IsStatus; }
    public void setIsStatus(boolean IsStatus) { this.IsStatus = IsStatus; }
    /**
     * These return the empty default until set, and return null only if a caller stored null.
     */
    public String getSourceModulePrimaryFields() { return SourceModulePrimaryFields; }
    public void setSourceModulePrimaryFields(String SourceModulePrimaryFields) { this.SourceModulePrimaryFields = SourceModulePrimaryFields; }
    public String getTargetModulePrimaryFields() { return TargetModulePrimaryFields; }
    public void setTargetModulePrimaryFields(String TargetModulePrimaryFields) { this.TargetModulePrimaryFields = TargetModulePrimaryFields; }
    /**
     * Nothing in this class acts on AllowMinuesValue; it is only stored for callers to read.
     */
    public boolean getAllowMinuesValue() { return AllowMinuesValue; }
    public void setAllowMinuesValue(boolean AllowMinuesValue) { this.AllowMinuesValue = AllowMinuesValue; }
}
