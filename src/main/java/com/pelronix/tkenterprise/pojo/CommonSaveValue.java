/*
 * Carries one form field's state while a form is filled and saved: its identity, current, old and
 * display values, audit and required flags, length and bounds, plus an optional action-builder
 * sub-list. Besides saved data it keeps screen state: errorIndex records which inputs show a
 * blank-field error, and two transient references point to done inputs in the layout. Those view
 * references are skipped by Java serialization and come back null in an instance read back, so
 * code restoring one must assign them again before use. Some String fields start as "" and others
 * as null, so null checks differ by field.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, so every ActionBuilderSaveValue in ActionBilderSaveValue must be serializable too,
 * or writing a non-empty list throws.
 */
public class CommonSaveValue implements Serializable {
    /**
     * Each of the three booleans has paired readers, isX() and getX(), which return the same
     * field; setX() is its only writer.
     */
    public boolean isActionBilder = false;
    public boolean isFilterFunction = false;
    public boolean isTask = false;
    public String ActionBilderFieldName = null;
    /**
     * Starts as null rather than an empty list, so code iterating the action-builder values must
     * check for null first; the getter returns this same list, not a copy, so changes through it
     * alter this object.
     */
    public ArrayList<ActionBuilderSaveValue> ActionBilderSaveValue = null;
    public String moduleInternalName = null;
    public String Section = null;
    /**
     * aDisplayValue, displayValue, codeValue, aFormType, SignatureValue and QRCodeInputType start
     * as "", while the other String fields start as null; displayValue and codeValue have no
     * accessors.
     */
    public String aDisplayValue = "";
    public String displayValue = "";
    public String codeValue = "";
    /** Field name to the row of its input in the form layout, for fields showing a "should not be blank" error. */
    public java.util.HashMap<String, Integer> errorIndex = new java.util.HashMap<>();
    /** The date field's own done input and the form's final done input (views: not serialized). */
    public transient com.google.android.material.textfield.TextInputEditText fromDoneRef = null;
    /**
     * Views are not Serializable, so marking both view fields transient keeps writing this object
     * from throwing; Gson also skips transient fields under its default settings.
     */
    public transient com.google.android.material.textfield.TextInputEditText finalDoneRef = null;
    public String FieldID = null;
    public String FieldName = null;
    public String InternalName = null;
    public String textValue = null;
    /**
     * oldValue, value, textValue and DateOldValue are independent fields; no setter updates
     * another, so a change to value leaves oldValue as it was until the caller sets it too.
     */
    public String oldValue = null;
    public String value = null;
    /**
     * Auditing and required flags are kept as nullable strings, not booleans.
     */
    public String isFieldAuditing = null;
    public String isFormAuditing = null;
    public String isRequire = null;
    /**
     * Length, maxValue and minValue are unparsed strings, so callers convert them to numbers and
     * must handle null or non-numeric text.
     */
    public String Length = null;
    public String FieldType = null;
    public String IsSubgrid = null;
    public String aFormType = "";
    public String maxValue = null;
    public String minValue = null;
    /**
     * Tab is an int defaulting to 0, so an unset tab cannot be told apart from tab 0.
     */
    public int Tab = 0;
    public String SignatureValue = "";
    public String FieldFormat = null;
    public String DateOldValue = null;
    public String QRCodeInputType = "";
    public String getActionBilderFieldName() { return ActionBilderFieldName; }
    public void setActionBilderFieldName(String ActionBilderFieldName) { this.ActionBilderFieldName = ActionBilderFieldName; }
    public ArrayList<ActionBuilderSaveValue> getActionBilderSaveValue() { return ActionBilderSaveValue; }
    public void setActionBilderSaveValue(ArrayList<ActionBuilderSaveValue> ActionBilderSaveValue) { this.ActionBilderSaveValue = ActionBilderSaveValue; }
    public String getSection() { return Section; }
    public void setSection(String Section) { this.Section = Section; }
    public String getFieldID() { return FieldID; }
    public void setFieldID(String FieldID) { this.FieldID = FieldID; }
    public String getFieldName() { return FieldName; }
    public void setFieldName(String FieldName) { this.FieldName = FieldName; }
    public String getInternalName() { return InternalName; }
    public void setInternalName(String InternalName) { this.InternalName = InternalName; }
    public String getLength() { return Length; }
    public void setLength(String Length) { this.Length = Length; }
    public String getFieldType() { return FieldType; }
    public void setFieldType(String FieldType) { this.FieldType = FieldType; }
    public String getIsSubgrid() { return IsSubgrid; }
    public void setIsSubgrid(String IsSubgrid) { this.IsSubgrid = IsSubgrid; }
    public int getTab() { return Tab; }
    public void setTab(int Tab) { this.Tab = Tab; }
    public String getSignatureValue() { return SignatureValue; }
    public void setSignatureValue(String SignatureValue) { this.SignatureValue = SignatureValue; }
    public String getFieldFormat() { return FieldFormat; }
    public void setFieldFormat(String FieldFormat) { this.FieldFormat = FieldFormat; }
    public String getDateOldValue() { return DateOldValue; }
    public void setDateOldValue(String DateOldValue) { this.DateOldValue = DateOldValue; }
    public String getQRCodeInputType() { return QRCodeInputType; }
    public void setQRCodeInputType(String QRCodeInputType) { this.QRCodeInputType = QRCodeInputType; }
    public boolean isActionBilder() { return isActionBilder; }
    public boolean getActionBilder() { return isActionBilder; }
    public void setActionBilder(boolean isActionBilder) { this.isActionBilder = isActionBilder; }
    public boolean isFilterFunction() { return isFilterFunction; }
    public boolean getFilterFunction() { return isFilterFunction; }
    public void setFilterFunction(boolean isFilterFunction) { this.isFilterFunction = isFilterFunction; }
    public boolean isTask() { return isTask; }
    public boolean getTask() { return isTask; }
    public void setTask(boolean isTask) { this.isTask = isTask; }
    public String getModuleInternalName() { return moduleInternalName; }
    public void setModuleInternalName(String moduleInternalName) { this.moduleInternalName = moduleInternalName; }
    public String getADisplayValue() { return aDisplayValue; }
    public void setADisplayValue(String aDisplayValue) { this.aDisplayValue = aDisplayValue; }
    public String getTextValue() { return textValue; }
    public void setTextValue(String textValue) { this.textValue = textValue; }
    public String getOldValue() { return oldValue; }
    public void setOldValue(String oldValue) { this.oldValue = oldValue; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getFieldAuditing() { return isFieldAuditing; }
    public void setFieldAuditing(String isFieldAuditing) { this.isFieldAuditing = isFieldAuditing; }
    public String getFormAuditing() { return isFormAuditing; }
    public void setFormAuditing(String isFormAuditing) { this.isFormAuditing = isFormAuditing; }
    public String getRequire() { return isRequire; }
    public void setRequire(String isRequire) { this.isRequire = isRequire; }
    public String getAFormType() { return aFormType; }
    public void setAFormType(String aFormType) { this.aFormType = aFormType; }
    public String getMaxValue() { return maxValue; }
    public void setMaxValue(String maxValue) { this.maxValue = maxValue; }
    public String getMinValue() { return minValue; }
    public void setMinValue(String minValue) { this.minValue = minValue; }

    /**
     * Returns the live map itself, so callers add or remove error entries in place; it stays
     * non-null unless the public field is reassigned.
     */
    public java.util.HashMap<String, Integer> getErrorIndex() { return errorIndex; }
    /**
     * Both getters return the stored view or null; there are no setters, so these fields are
     * assigned directly.
     */
    public com.google.android.material.textfield.TextInputEditText getFromDoneRef() { return fromDoneRef; }
    public com.google.android.material.textfield.TextInputEditText getFinalDoneRef() { return finalDoneRef; }

    /** add form: true for a fixed-list value that updates a date field (its dialog shows the "understood" row). */
    public boolean isFLUpdateDate;
}
