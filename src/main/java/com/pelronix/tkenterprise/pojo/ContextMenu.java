/*
 * Describes one context-menu entry: its id, sort key and icon, the form, record, module and view
 * it opens, task and activity-context flags, and add and view permission strings. Fields are
 * public and mutable, and the accessors pass values through unchanged. Most String fields start as
 * null, while sqf starts as "" and iconRes as 0, so sorting and icon code meet defined defaults
 * while other lookups must handle null.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

public class ContextMenu implements Serializable {
    /**
     * sqf has no accessor, so it is read and written as a field; its "" default orders before any
     * non-empty key under String.compareTo.
     */
    public String id = null;
    /** Sort key of the entry in the menu (its view order). */
    public String sqf = "";
    /**
     * 0 is never a valid Android resource ID, so set this before loading an icon.
     */
    public int iconRes = 0;
    public String Type = null;
    public String category = null;
    /**
     * isActivityContext has two getters, isActivityContext() and getActivityContext(), both
     * returning this field; setActivityContext is its only setter.
     */
    public boolean isActivityContext = false;
    public String DisplayName = null;
    public String FormName = null;
    /**
     * AssociatedMobileFormID, MobileFormId and TabletFormID are independent fields; nothing here
     * picks one by device, so the caller chooses which to use.
     */
    public String AssociatedMobileFormID = null;
    public String RecordId = null;
    public String ModuleId = null;
    public String ViewName = null;
    public String ColumnInLayout = null;
    public String InternalName = null;
    public String MobileFormId = null;
    public String TabletFormID = null;
    /**
     * IsTask is a boolean defaulting to false, so an entry never marked stays a non-task.
     */
    public boolean IsTask = false;
    /**
     * DiaplayType is spelled this way in the field, getter and setter alike, so a rename must
     * change all three together.
     */
    public String DiaplayType = null;
    /**
     * Unlike IsTask, these permission flags are nullable strings.
     */
    public String IsAdd = null;
    /**
     * IsView and IsViewable are distinct fields, each read by its own getter; neither falls back
     * to the other when null.
     */
    public String IsView = null;
    public String IsViewable = null;

    public String getType() { return Type; }
    public void setType(String Type) { this.Type = Type; }
    public String getDisplayName() { return DisplayName; }
    public void setDisplayName(String DisplayName) { this.DisplayName = DisplayName; }
    public String getFormName() { return FormName; }
    public void setFormName(String FormName) { this.FormName = FormName; }
    public String getAssociatedMobileFormID() { return AssociatedMobileFormID; }
    public void setAssociatedMobileFormID(String AssociatedMobileFormID) { this.AssociatedMobileFormID = AssociatedMobileFormID; }
    public String getRecordId() { return RecordId; }
    public void setRecordId(String RecordId) { this.RecordId = RecordId; }
    public String getModuleId() { return ModuleId; }
    public void setModuleId(String ModuleId) { this.ModuleId = ModuleId; }
    public String getViewName() { return ViewName; }
    public void setViewName(String ViewName) { this.ViewName = ViewName; }
    public String getColumnInLayout() { return ColumnInLayout; }
    public void setColumnInLayout(String ColumnInLayout) { this.ColumnInLayout = ColumnInLayout; }
    public String getInternalName() { return InternalName; }
    public void setInternalName(String InternalName) { this.InternalName = InternalName; }
    public String getMobileFormId() { return MobileFormId; }
    public void setMobileFormId(String MobileFormId) { this.MobileFormId = MobileFormId; }
    public String getTabletFormID() { return TabletFormID; }
    public void setTabletFormID(String TabletFormID) { this.TabletFormID = TabletFormID; }
    public boolean getIsTask() { return IsTask; }
    public void setIsTask(boolean IsTask) { this.IsTask = IsTask; }
    public String getDiaplayType() { return DiaplayType; }
    public void setDiaplayType(String DiaplayType) { this.DiaplayType = DiaplayType; }
    public String getIsAdd() { return IsAdd; }
    public void setIsAdd(String IsAdd) { this.IsAdd = IsAdd; }
    public String getIsView() { return IsView; }
    public void setIsView(String IsView) { this.IsView = IsView; }
    public String getIsViewable() { return IsViewable; }
    public void setIsViewable(String IsViewable) { this.IsViewable = IsViewable; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public int getIconRes() { return iconRes; }
    public void setIconRes(int iconRes) { this.iconRes = iconRes; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public boolean isActivityContext() { return isActivityContext; }
    public boolean getActivityContext() { return isActivityContext; }
    public void setActivityContext(boolean isActivityContext) { this.isActivityContext = isActivityContext; }
}
