package com.pelronix.tkenterprise.pojo.custommenu

import java.io.Serializable

/**
 * Every value is kept as text, so SortOrder needs parsing for numeric order: as strings, "10"
 * sorts before "9". Unannotated names are the Gson keys.
 */
class AppHomeModuleIconSettings : Serializable {
    var AppHomeModuleIconSettingsID: String? = null
    var IconID: String? = null
    var SortOrder: String? = null
    var IsAppMenuLink: String? = null
    var IsAvailableForMobile: String? = null
    var IsCustomMenuIcon: String? = null
    var CustomGridIconURL: String? = null
    var CustomListIconURL: String? = null
    var MenuLinkTypeID: String? = null
    var IsLoadFirstViewRecord: String? = null
    var MenuLinkLoadRecordViewActionTypeID: String? = null
    var WebFormTabID: String? = null
    var MobileFormTabID: String? = null
    var ModuleName: String? = null
    var ModuleID: String? = null
    var IsActive: String? = null
    var IsDeleted: String? = null
    var CreatedBy: String? = null
    var CreatedOn: String? = null
    var ModifiedBy: String? = null
    var ModifiedOn: String? = null
    var DeletedBy: String? = null
    var DeletedOn: String? = null
}
