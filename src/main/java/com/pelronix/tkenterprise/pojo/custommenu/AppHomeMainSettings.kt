package com.pelronix.tkenterprise.pojo.custommenu

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Property names double as Gson keys, so renaming any unannotated field breaks parsing. Flags
 * arrive as strings and stay null when their key is absent.
 */
class AppHomeMainSettings : Serializable {
    var AppHomeMainSettingsID: String? = null
    var MobileBackgroundImageURL: String? = null
    var MobileLogoURL: String? = null
    var TabletBackgroundImageURL: String? = null
    var TabletLogoURL: String? = null
    var MobileColumnLayout: String? = null
    var TabletColumnLayout: String? = null
    var IsHideMainLogo: String? = null
    var IsHideNavigationBar: String? = null
    var IsHideSettingMenuText: String? = null
    var IsHideMenuItemText: String? = null
    var PoweredByLogoMode: String? = null
    var MenuItemFontColor: String? = null
    var SettingIconTextFontColor: String? = null
    var MenuItemBackgroundColorSingle: String? = null
    var MenuItemBackgroundColorMulti: String? = null
    var HomeScreenBackgroundColor: String? = null
    var SettingMenuBackgroundColor: String? = null
    var MenuItemFontName: String? = null
    var MenuItemFontSize: String? = null
    var SettingMenuPosition: String? = null
    /**
     * The JSON key keeps the lowercase "b". The annotation lets the Kotlin name differ, so
     * renaming this property leaves the key unchanged.
     */
    @SerializedName("PoweredbyPosition")
    var PoweredByPosition: String? = null
    var HidePoweredbyTKLogo: String? = null
    var PrivacyPolicyURL: String? = null
    var IsActive: String? = null
    var IsDeleted: String? = null
    var CreatedBy: String? = null
    var CreatedOn: String? = null
    var ModifiedBy: String? = null
    var ModifiedOn: String? = null
    var DeletedBy: String? = null
    var DeletedOn: String? = null
}
