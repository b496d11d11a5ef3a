/*
 * Holds one checklist field's saved entry as public fields that start as null: its entry and field
 * IDs, type name, label, mandatory and multi-select flags, numeric bounds, value and tab.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

public class CommonChecklistCoreSaveValue implements Serializable {
    public String ChecklistEntryCoreID = null;
    public String ChecklistFieldID = null;
    public String ChecklistFieldTypeName = null;
    public String FieldLabelName = null;
    /**
     * IsMandatory and IsMultiSelect are strings, so a check on them must compare text and handle
     * null rather than test a boolean.
     */
    public String IsMandatory = null;
    /**
     * maxValue, minValue and value have no accessors; callers read and write them as fields, and
     * the bounds stay unparsed text that must be converted before any numeric comparison.
     */
    public String maxValue = null;
    public String minValue = null;
    public String value = null;
    public String IsMultiSelect = null;
    /**
     * Tab is the only non-null field and defaults to 0. All others start as null.
     */
    public int Tab = 0;
    public String IsLocal = null;
    public String getChecklistEntryCoreID() { return ChecklistEntryCoreID; }
    public void setChecklistEntryCoreID(String ChecklistEntryCoreID) { this.ChecklistEntryCoreID = ChecklistEntryCoreID; }
    public String getChecklistFieldID() { return ChecklistFieldID; }
    public void setChecklistFieldID(String ChecklistFieldID) { this.ChecklistFieldID = ChecklistFieldID; }
    public String getChecklistFieldTypeName() { return ChecklistFieldTypeName; }
    public void setChecklistFieldTypeName(String ChecklistFieldTypeName) { this.ChecklistFieldTypeName = ChecklistFieldTypeName; }
    public String getFieldLabelName() { return FieldLabelName; }
    public void setFieldLabelName(String FieldLabelName) { this.FieldLabelName = FieldLabelName; }
    public String getIsMandatory() { return IsMandatory; }
    public void setIsMandatory(String IsMandatory) { this.IsMandatory = IsMandatory; }
    public String getIsMultiSelect() { return IsMultiSelect; }
    public void setIsMultiSelect(String IsMultiSelect) { this.IsMultiSelect = IsMultiSelect; }
    public int getTab() { return Tab; }
    /**
     * setTab stores any int, negative ones included, with no check against the tabs that exist.
     */
    public void setTab(int Tab) { this.Tab = Tab; }
    public String getIsLocal() { return IsLocal; }
    public void setIsLocal(String IsLocal) { this.IsLocal = IsLocal; }
}
