/*
 * Holds one form's layout settings as a serializable record: its name and internal name, column
 * count, page size, switches for mobile view, floating button, context menu, activity and wall,
 * plus audit stamps and flags. Every field is a String that starts null, and each setter stores
 * its argument unchanged, so any parsing of counts or switches falls to whatever code reads them.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

public class MobileForm implements Serializable {
    public String FormName;
    public String IsMobileView;
    public String IsDisplayFloatingButtonEnabled;
    public String ShowInContextMenu;
    public String MobileFormID;
    /**
     * ColumnInLayout is text, so a caller using it as a column count must parse it and handle null
     * or non-digit text, on which Integer.parseInt throws.
     */
    public String ColumnInLayout;
    public String CreatedBy;
    public String CreatedOn;
    public String DeletedBy;
    public String DeletedOn;
    public String Description;
    /**
     * iMWallPageSize has no getter or setter, unlike the fields around it, so only direct field
     * access reads or writes it.
     */
    public String iMWallPageSize;
    /**
     * InternalName and FormName are kept separately, and nothing here derives one from the other.
     */
    public String InternalName;
    public String IsActive;
    public String IsClassicLabel;
    public String IsCustom;
    public String IsDeleted;
    public String IsQuick;
    /**
     * IsSystem, IsCustom, IsActive and IsDeleted are independent texts, and nothing here stops a
     * form from being marked both active and deleted.
     */
    public String IsSystem;
    public String ModifiedBy;
    public String ModifiedOn;
    /**
     * ModuleID is the only field here that refers to something outside the form, and it is held as
     * text.
     */
    public String ModuleID;
    public String ShowActivity;
    public String ShowIMWall;
    /**
     * Comparing SortOrder as text orders "10" before "9", so parse it to order forms by number.
     */
    public String SortOrder;
    public String getFormName() { return FormName; }
    public void setFormName(String FormName) { this.FormName = FormName; }
    public String getIsMobileView() { return IsMobileView; }
    public void setIsMobileView(String IsMobileView) { this.IsMobileView = IsMobileView; }
    public String getIsDisplayFloatingButtonEnabled() { return IsDisplayFloatingButtonEnabled; }
    public void setIsDisplayFloatingButtonEnabled(String IsDisplayFloatingButtonEnabled) { this.IsDisplayFloatingButtonEnabled = IsDisplayFloatingButtonEnabled; }
    public String getShowInContextMenu() { return ShowInContextMenu; }
    public void setShowInContextMenu(String ShowInContextMenu) { this.ShowInContextMenu = ShowInContextMenu; }
    public String getMobileFormID() { return MobileFormID; }
    public void setMobileFormID(String MobileFormID) { this.MobileFormID = MobileFormID; }
    public String getColumnInLayout() { return ColumnInLayout; }
    public void setColumnInLayout(String ColumnInLayout) { this.ColumnInLayout = ColumnInLayout; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getDescription() { return Description; }
    public void setDescription(String Description) { this.Description = Description; }
    public String getInternalName() { return InternalName; }
    public void setInternalName(String InternalName) { this.InternalName = InternalName; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String IsActive) { this.IsActive = IsActive; }
    public String getIsClassicLabel() { return IsClassicLabel; }
    public void setIsClassicLabel(String IsClassicLabel) { this.IsClassicLabel = IsClassicLabel; }
    public String getIsCustom() { return IsCustom; }
    public void setIsCustom(String IsCustom) { this.IsCustom = IsCustom; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getIsQuick() { return IsQuick; }
    public void setIsQuick(String IsQuick) { this.IsQuick = IsQuick; }
    public String getIsSystem() { return IsSystem; }
    public void setIsSystem(String IsSystem) { this.IsSystem = IsSystem; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getModuleID() { return ModuleID; }
    public void setModuleID(String ModuleID) { this.ModuleID = ModuleID; }
    public String getShowActivity() { return ShowActivity; }
    public void setShowActivity(String ShowActivity) { this.ShowActivity = ShowActivity; }
    public String getShowIMWall() { return ShowIMWall; }
    public void setShowIMWall(String ShowIMWall) { this.ShowIMWall = ShowIMWall; }
    public String getSortOrder() { return SortOrder; }
    public void setSortOrder(String SortOrder) { this.SortOrder = SortOrder; }
}
