package com.pelronix.tkenterprise.pojo.appmenulink

import java.io.Serializable

/**
 * Settings for one menu link. Every field is a nullable string starting null, so IDs, flags and
 * the URL all need null checks before use.
 */
class MenuLinkSettings : Serializable{

    var MenuLinkSettingsID: String? = null
    var LibraryModuleRecordID: String? = null
    var MenuLinkName: String? = null
    var ModuleID: String? = null
    var MenuLinkTypeID: String? = null
    var MobileFormID: String? = null
    var WebFormTabID: String? = null
    var MobileFormTabID: String? = null
    var MobileViewID: String? = null
    var ExecutedChecklistID: String? = null
    var ChecklistID: String? = null
    var MenuLinkLoadRecordViewActionTypeID: String? = null
    /**
     * Flags here and below are text rather than Boolean, so callers must agree on how true and
     * false are written.
     */
    var IsLoadFirstViewRecord: String? = null
    var LookupUsedModuleID: String? = null
    var RecordID: String? = null
    var QRCodeFieldID: String? = null
    var ActivityModuleModuleID: String? = null
    var MenuLinkIconID: String? = null
    var UserID: String? = null
    var SecurityRoleID: String? = null
    var RecordTypeID: String? = null
    var AreaID: String? = null
    /**
     * Stored as a raw string; nothing here checks its form.
     */
    var ExternalURL: String? = null
    var DocumentImagesMobileFormID: String? = null
    var DocumentImagesMobViewID: String? = null
    var IsAvailableForMobile: String? = null
    var IsHideLinkFromAppLeftMenu: String? = null
    var IsActive: String? = null
    var CreatedOn: String? = null
    var CreatedBy: String? = null
    var ModifiedOn: String? = null
    var ModifiedBy: String? = null
    var IsDeleted: String? = null
    var DeletedOn: String? = null
    var DeletedBy: String? = null
}
