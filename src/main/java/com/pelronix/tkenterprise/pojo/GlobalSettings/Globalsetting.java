/*
 * Serializable record of twenty-five public String fields. By name they cover colors, font names
 * and font sizes for field titles, field values and IMWALL text, along with a record ID, audit
 * stamps and several on/off flags. Each getter and setter reads or writes one field directly with
 * no parsing, so a color, a size or a flag reaches callers exactly as text. Any conversion, and
 * any handling of null or malformed values, falls to the code that reads these fields.
 */
package com.pelronix.tkenterprise.pojo.GlobalSettings;

import java.io.Serializable;

public class Globalsetting implements Serializable {
    /**
     * Colors are held as raw text and this class checks no format, so an unparseable value is
     * stored and returned unchanged until a caller tries to convert it.
     */
    public String AppFieldOutlineBorderFocusColor;
    public String AppFieldOutlineBorderColor;
    public String AppHeaderBackgroundColor;
    /**
     * A flag placed among the color fields; it is a String, so a check compares text and treats
     * null as its own case.
     */
    public String IsBrandingColorEnabledProgressBar;
    public String AppFieldTitleFontColor;
    public String AppFieldTitleFontName;
    /**
     * Font sizes are text too, so a caller needing a number must parse it. For example,
     * Float.parseFloat on "14" gives 14.0, while null or non-numeric text throws.
     */
    public String AppFieldTitleFontSize;
    public String AppFieldValueFontColor;
    public String AppFieldValueFontName;
    public String AppFieldValueFontSize;
    public String AppFloatingButtonBackgroundColor;
    /**
     * The IMWALL trio mirrors the title and value groups with a color, a font name and a font
     * size, all as Strings.
     */
    public String AppIMWALLFontColor;
    public String AppIMWALLFontName;
    public String AppIMWALLFontSize;
    public String AppSectionBackgroundColor;
    public String AppTabBackgroundColor;
    /**
     * The audit fields from CreatedBy through ModifiedOn have no initializer, so each stays null
     * until it is set.
     */
    public String CreatedBy;
    public String CreatedOn;
    /**
     * This identifier is a String like every other field, so comparisons must use equals, not ==.
     */
    public String GlobalSettingsID;
    public String IsActive;
    /**
     * IsDefault, IsActive, IsDeleted and IsEnableDynamicAppHomePage are all text, and nothing here
     * keeps them consistent with one another, so a record can be stored marked both default and
     * deleted.
     */
    public String IsDefault;
    public String IsDeleted;
    public String IsEnableDynamicAppHomePage;
    public String ModifiedBy;
    public String ModifiedOn;
    /**
     * Getter and setter pairs follow the fields one for one and hold no logic, and a setter
     * overwrites its field, null included.
     */
    public String getAppFieldOutlineBorderFocusColor() { return AppFieldOutlineBorderFocusColor; }
    public void setAppFieldOutlineBorderFocusColor(String AppFieldOutlineBorderFocusColor) { this.AppFieldOutlineBorderFocusColor = AppFieldOutlineBorderFocusColor; }
    public String getAppFieldOutlineBorderColor() { return AppFieldOutlineBorderColor; }
    public void setAppFieldOutlineBorderColor(String AppFieldOutlineBorderColor) { this.AppFieldOutlineBorderColor = AppFieldOutlineBorderColor; }
    public String getAppHeaderBackgroundColor() { return AppHeaderBackgroundColor; }
    public void setAppHeaderBackgroundColor(String AppHeaderBackgroundColor) { this.AppHeaderBackgroundColor = AppHeaderBackgroundColor; }
    public String getIsBrandingColorEnabledProgressBar() { return IsBrandingColorEnabledProgressBar; }
    public void setIsBrandingColorEnabledProgressBar(String IsBrandingColorEnabledProgressBar) { this.IsBrandingColorEnabledProgressBar = IsBrandingColorEnabledProgressBar; }
    public String getAppFieldTitleFontColor() { return AppFieldTitleFontColor; }
    public void setAppFieldTitleFontColor(String AppFieldTitleFontColor) { this.AppFieldTitleFontColor = AppFieldTitleFontColor; }
    public String getAppFieldTitleFontName() { return AppFieldTitleFontName; }
    public void setAppFieldTitleFontName(String AppFieldTitleFontName) { this.AppFieldTitleFontName = AppFieldTitleFontName; }
    public String getAppFieldTitleFontSize() { return AppFieldTitleFontSize; }
    public void setAppFieldTitleFontSize(String AppFieldTitleFontSize) { this.AppFieldTitleFontSize = AppFieldTitleFontSize; }
    public String getAppFieldValueFontColor() { return AppFieldValueFontColor; }
    public void setAppFieldValueFontColor(String AppFieldValueFontColor) { this.AppFieldValueFontColor = AppFieldValueFontColor; }
    public String getAppFieldValueFontName() { return AppFieldValueFontName; }
    public void setAppFieldValueFontName(String AppFieldValueFontName) { this.AppFieldValueFontName = AppFieldValueFontName; }
    public String getAppFieldValueFontSize() { return AppFieldValueFontSize; }
    public void setAppFieldValueFontSize(String AppFieldValueFontSize) { this.AppFieldValueFontSize = AppFieldValueFontSize; }
    public String getAppFloatingButtonBackgroundColor() { return AppFloatingButtonBackgroundColor; }
    public void setAppFloatingButtonBackgroundColor(String AppFloatingButtonBackgroundColor) { this.AppFloatingButtonBackgroundColor = AppFloatingButtonBackgroundColor; }
    public String getAppIMWALLFontColor() { return AppIMWALLFontColor; }
    public void setAppIMWALLFontColor(String AppIMWALLFontColor) { this.AppIMWALLFontColor = AppIMWALLFontColor; }
    public String getAppIMWALLFontName() { return AppIMWALLFontName; }
    public void setAppIMWALLFontName(String AppIMWALLFontName) { this.AppIMWALLFontName = AppIMWALLFontName; }
    public String getAppIMWALLFontSize() { return AppIMWALLFontSize; }
    public void setAppIMWALLFontSize(String AppIMWALLFontSize) { this.AppIMWALLFontSize = AppIMWALLFontSize; }
    public String getAppSectionBackgroundColor() { return AppSectionBackgroundColor; }
    public void setAppSectionBackgroundColor(String AppSectionBackgroundColor) { this.AppSectionBackgroundColor = AppSectionBackgroundColor; }
    public String getAppTabBackgroundColor() { return AppTabBackgroundColor; }
    public void setAppTabBackgroundColor(String AppTabBackgroundColor) { this.AppTabBackgroundColor = AppTabBackgroundColor; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getGlobalSettingsID() { return GlobalSettingsID; }
    public void setGlobalSettingsID(String GlobalSettingsID) { this.GlobalSettingsID = GlobalSettingsID; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String IsActive) { this.IsActive = IsActive; }
    public String getIsDefault() { return IsDefault; }
    public void setIsDefault(String IsDefault) { this.IsDefault = IsDefault; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getIsEnableDynamicAppHomePage() { return IsEnableDynamicAppHomePage; }
    public void setIsEnableDynamicAppHomePage(String IsEnableDynamicAppHomePage) { this.IsEnableDynamicAppHomePage = IsEnableDynamicAppHomePage; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
}
