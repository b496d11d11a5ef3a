/*
 * Holds the home-screen appearance settings as one Serializable bean: separate background and logo
 * image URLs and column layouts for phone and tablet, hide flags, colors, font and position values
 * for menu items and the settings menu, powered-by logo options, a privacy policy URL and audit
 * fields. Every accessor only returns or assigns its field, so colors, sizes and layouts reach
 * callers as raw text to be parsed where they are used. No serialVersionUID is declared, so
 * adding, removing or retyping a field changes the computed stream ID and makes previously
 * serialized instances unreadable.
 */
package com.pelronix.tkenterprise.pojo.custommenu;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Property names double as Gson keys, so renaming any unannotated field breaks parsing. Flags
 * arrive as strings and stay null when their key is absent.
 */
public class AppHomeMainSettings implements Serializable {
    public String AppHomeMainSettingsID = null;
    /**
     * Mobile and tablet values live in separate fields, so a caller picking by device reads one
     * pair, and this class never falls back from one to the other.
     */
    public String MobileBackgroundImageURL = null;
    public String MobileLogoURL = null;
    public String TabletBackgroundImageURL = null;
    public String TabletLogoURL = null;
    /**
     * Column layouts are text; a caller needing a count must parse it and handle null, since no
     * default is set.
     */
    public String MobileColumnLayout = null;
    public String TabletColumnLayout = null;
    /**
     * The IsHide flags hold whatever text the source sends and are never turned into booleans
     * here, so a check must compare the text, and calling equals on a null flag throws.
     */
    public String IsHideMainLogo = null;
    public String IsHideNavigationBar = null;
    public String IsHideSettingMenuText = null;
    public String IsHideMenuItemText = null;
    public String PoweredByLogoMode = null;
    /**
     * Color fields hold text, so a malformed value only surfaces when a caller parses it;
     * Android's Color.parseColor, for example, throws IllegalArgumentException on text it cannot
     * read.
     */
    public String MenuItemFontColor = null;
    public String SettingIconTextFontColor = null;
    public String MenuItemBackgroundColorSingle = null;
    public String MenuItemBackgroundColorMulti = null;
    public String HomeScreenBackgroundColor = null;
    public String SettingMenuBackgroundColor = null;
    public String MenuItemFontName = null;
    /**
     * MenuItemFontSize is text too; converting it to a number is up to the caller, and null or
     * empty input must be handled before parsing.
     */
    public String MenuItemFontSize = null;
    public String SettingMenuPosition = null;
    /**
     * The JSON key keeps the lowercase "b". The annotation lets the Kotlin name differ, so
     * renaming this property leaves the key unchanged.
     */
    @SerializedName("PoweredbyPosition")
    public String PoweredByPosition = null;
    /**
     * This field keeps the lowercase "b" in its Java name and has no annotation, so its JSON key
     * is exactly HidePoweredbyTKLogo; changing the case of the field name would change the key.
     */
    public String HidePoweredbyTKLogo = null;
    public String PrivacyPolicyURL = null;
    /**
     * IsActive and IsDeleted are text flags, so an inactive or deleted row is excluded only where
     * a caller compares them; this class filters nothing.
     */
    public String IsActive = null;
    public String IsDeleted = null;
    public String CreatedBy = null;
    public String CreatedOn = null;
    public String ModifiedBy = null;
    public String ModifiedOn = null;
    public String DeletedBy = null;
    public String DeletedOn = null;
    public String getAppHomeMainSettingsID() { return AppHomeMainSettingsID; }
    public void setAppHomeMainSettingsID(String AppHomeMainSettingsID) { this.AppHomeMainSettingsID = AppHomeMainSettingsID; }
    public String getMobileBackgroundImageURL() { return MobileBackgroundImageURL; }
    public void setMobileBackgroundImageURL(String MobileBackgroundImageURL) { this.MobileBackgroundImageURL = MobileBackgroundImageURL; }
    public String getMobileLogoURL() { return MobileLogoURL; }
    public void setMobileLogoURL(String MobileLogoURL) { this.MobileLogoURL = MobileLogoURL; }
    public String getTabletBackgroundImageURL() { return TabletBackgroundImageURL; }
    public void setTabletBackgroundImageURL(String TabletBackgroundImageURL) { this.TabletBackgroundImageURL = TabletBackgroundImageURL; }
    public String getTabletLogoURL() { return TabletLogoURL; }
    public void setTabletLogoURL(String TabletLogoURL) { this.TabletLogoURL = TabletLogoURL; }
    public String getMobileColumnLayout() { return MobileColumnLayout; }
    public void setMobileColumnLayout(String MobileColumnLayout) { this.MobileColumnLayout = MobileColumnLayout; }
    public String getTabletColumnLayout() { return TabletColumnLayout; }
    public void setTabletColumnLayout(String TabletColumnLayout) { this.TabletColumnLayout = TabletColumnLayout; }
    public String getIsHideMainLogo() { return IsHideMainLogo; }
    public void setIsHideMainLogo(String IsHideMainLogo) { this.IsHideMainLogo = IsHideMainLogo; }
    public String getIsHideNavigationBar() { return IsHideNavigationBar; }
    public void setIsHideNavigationBar(String IsHideNavigationBar) { this.IsHideNavigationBar = IsHideNavigationBar; }
    public String getIsHideSettingMenuText() { return IsHideSettingMenuText; }
    public void setIsHideSettingMenuText(String IsHideSettingMenuText) { this.IsHideSettingMenuText = IsHideSettingMenuText; }
    public String getIsHideMenuItemText() { return IsHideMenuItemText; }
    public void setIsHideMenuItemText(String IsHideMenuItemText) { this.IsHideMenuItemText = IsHideMenuItemText; }
    public String getPoweredByLogoMode() { return PoweredByLogoMode; }
    public void setPoweredByLogoMode(String PoweredByLogoMode) { this.PoweredByLogoMode = PoweredByLogoMode; }
    public String getMenuItemFontColor() { return MenuItemFontColor; }
    public void setMenuItemFontColor(String MenuItemFontColor) { this.MenuItemFontColor = MenuItemFontColor; }
    public String getSettingIconTextFontColor() { return SettingIconTextFontColor; }
    public void setSettingIconTextFontColor(String SettingIconTextFontColor) { this.SettingIconTextFontColor = SettingIconTextFontColor; }
    public String getMenuItemBackgroundColorSingle() { return MenuItemBackgroundColorSingle; }
    public void setMenuItemBackgroundColorSingle(String MenuItemBackgroundColorSingle) { this.MenuItemBackgroundColorSingle = MenuItemBackgroundColorSingle; }
    public String getMenuItemBackgroundColorMulti() { return MenuItemBackgroundColorMulti; }
    public void setMenuItemBackgroundColorMulti(String MenuItemBackgroundColorMulti) { this.MenuItemBackgroundColorMulti = MenuItemBackgroundColorMulti; }
    public String getHomeScreenBackgroundColor() { return HomeScreenBackgroundColor; }
    public void setHomeScreenBackgroundColor(String HomeScreenBackgroundColor) { this.HomeScreenBackgroundColor = HomeScreenBackgroundColor; }
    public String getSettingMenuBackgroundColor() { return SettingMenuBackgroundColor; }
    public void setSettingMenuBackgroundColor(String SettingMenuBackgroundColor) { this.SettingMenuBackgroundColor = SettingMenuBackgroundColor; }
    public String getMenuItemFontName() { return MenuItemFontName; }
    public void setMenuItemFontName(String MenuItemFontName) { this.MenuItemFontName = MenuItemFontName; }
    public String getMenuItemFontSize() { return MenuItemFontSize; }
    public void setMenuItemFontSize(String MenuItemFontSize) { this.MenuItemFontSize = MenuItemFontSize; }
    public String getSettingMenuPosition() { return SettingMenuPosition; }
    public void setSettingMenuPosition(String SettingMenuPosition) { this.SettingMenuPosition = SettingMenuPosition; }
    /**
     * The accessors use the capitalized Java name while the JSON key differs, so code reading raw
     * JSON must look up PoweredbyPosition, not PoweredByPosition.
     */
    public String getPoweredByPosition() { return PoweredByPosition; }
    public void setPoweredByPosition(String PoweredByPosition) { this.PoweredByPosition = PoweredByPosition; }
    public String getHidePoweredbyTKLogo() { return HidePoweredbyTKLogo; }
    public void setHidePoweredbyTKLogo(String HidePoweredbyTKLogo) { this.HidePoweredbyTKLogo = HidePoweredbyTKLogo; }
    public String getPrivacyPolicyURL() { return PrivacyPolicyURL; }
    public void setPrivacyPolicyURL(String PrivacyPolicyURL) { this.PrivacyPolicyURL = PrivacyPolicyURL; }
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
     * Audit fields such as DeletedOn are strings with no date parsing, so any ordering by time
     * needs the caller to parse them.
     */
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
}
