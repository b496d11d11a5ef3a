/*
 * Holds the settings for one module icon on the home screen as a Serializable bean: which icon and
 * module it belongs to, its sort position, whether it is a menu link or a custom icon, its grid
 * and list icon URLs, how the link loads a record and which web and mobile form tabs it targets,
 * plus audit fields. Every field starts null and the accessors only read and assign, so each
 * caller must handle an absent value. No serialVersionUID is declared, so changing the field set
 * breaks reading instances serialized before the change.
 */
package com.pelronix.tkenterprise.pojo.custommenu;

import java.io.Serializable;

/**
 * Every value is kept as text, so SortOrder needs parsing for numeric order: as strings, "10"
 * sorts before "9". Unannotated names are the Gson keys.
 */
public class AppHomeModuleIconSettings implements Serializable {
    public String AppHomeModuleIconSettingsID = null;
    public String IconID = null;
    public String SortOrder = null;
    public String IsAppMenuLink = null;
    public String IsAvailableForMobile = null;
    public String IsCustomMenuIcon = null;
    /**
     * Grid and list layouts use separate URLs, so a view in each layout reads its own field, and
     * an unset one stays null rather than taking the other's value.
     */
    public String CustomGridIconURL = null;
    public String CustomListIconURL = null;
    /**
     * MenuLinkTypeID and MenuLinkLoadRecordViewActionTypeID are stored as text with no check
     * against known values; interpreting them is left to callers.
     */
    public String MenuLinkTypeID = null;
    /**
     * IsLoadFirstViewRecord is a text flag, and nothing here ties it to
     * MenuLinkLoadRecordViewActionTypeID, so the two can be set in any combination.
     */
    public String IsLoadFirstViewRecord = null;
    public String MenuLinkLoadRecordViewActionTypeID = null;
    /**
     * WebFormTabID and MobileFormTabID are independent, so setting one leaves the other unchanged.
     */
    public String WebFormTabID = null;
    public String MobileFormTabID = null;
    public String ModuleName = null;
    public String ModuleID = null;
    public String IsActive = null;
    public String IsDeleted = null;
    public String CreatedBy = null;
    public String CreatedOn = null;
    public String ModifiedBy = null;
    public String ModifiedOn = null;
    public String DeletedBy = null;
    public String DeletedOn = null;
    public String getAppHomeModuleIconSettingsID() { return AppHomeModuleIconSettingsID; }
    public void setAppHomeModuleIconSettingsID(String AppHomeModuleIconSettingsID) { this.AppHomeModuleIconSettingsID = AppHomeModuleIconSettingsID; }
    public String getIconID() { return IconID; }
    public void setIconID(String IconID) { this.IconID = IconID; }
    public String getSortOrder() { return SortOrder; }
    /**
     * Stores the text as given; for example, setSortOrder("07") keeps the leading zero, so
     * comparing "07" with "7" as strings fails even though both parse to 7.
     */
    public void setSortOrder(String SortOrder) { this.SortOrder = SortOrder; }
    public String getIsAppMenuLink() { return IsAppMenuLink; }
    public void setIsAppMenuLink(String IsAppMenuLink) { this.IsAppMenuLink = IsAppMenuLink; }
    public String getIsAvailableForMobile() { return IsAvailableForMobile; }
    public void setIsAvailableForMobile(String IsAvailableForMobile) { this.IsAvailableForMobile = IsAvailableForMobile; }
    public String getIsCustomMenuIcon() { return IsCustomMenuIcon; }
    public void setIsCustomMenuIcon(String IsCustomMenuIcon) { this.IsCustomMenuIcon = IsCustomMenuIcon; }
    public String getCustomGridIconURL() { return CustomGridIconURL; }
    public void setCustomGridIconURL(String CustomGridIconURL) { this.CustomGridIconURL = CustomGridIconURL; }
    public String getCustomListIconURL() { return CustomListIconURL; }
    public void setCustomListIconURL(String CustomListIconURL) { this.CustomListIconURL = CustomListIconURL; }
    public String getMenuLinkTypeID() { return MenuLinkTypeID; }
    public void setMenuLinkTypeID(String MenuLinkTypeID) { this.MenuLinkTypeID = MenuLinkTypeID; }
    public String getIsLoadFirstViewRecord() { return IsLoadFirstViewRecord; }
    public void setIsLoadFirstViewRecord(String IsLoadFirstViewRecord) { this.IsLoadFirstViewRecord = IsLoadFirstViewRecord; }
    public String getMenuLinkLoadRecordViewActionTypeID() { return MenuLinkLoadRecordViewActionTypeID; }
    public void setMenuLinkLoadRecordViewActionTypeID(String MenuLinkLoadRecordViewActionTypeID) { this.MenuLinkLoadRecordViewActionTypeID = MenuLinkLoadRecordViewActionTypeID; }
    public String getWebFormTabID() { return WebFormTabID; }
    public void setWebFormTabID(String WebFormTabID) { this.WebFormTabID = WebFormTabID; }
    public String getMobileFormTabID() { return MobileFormTabID; }
    public void setMobileFormTabID(String MobileFormTabID) { this.MobileFormTabID = MobileFormTabID; }
    public String getModuleName() { return ModuleName; }
    public void setModuleName(String ModuleName) { this.ModuleName = ModuleName; }
    public String getModuleID() { return ModuleID; }
    public void setModuleID(String ModuleID) { this.ModuleID = ModuleID; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String IsActive) { this.IsActive = IsActive; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    /**
     * DeletedOn and the other audit times are unparsed text.
     */
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
}
