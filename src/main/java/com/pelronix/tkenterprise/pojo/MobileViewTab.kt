package com.pelronix.tkenterprise.pojo

import java.io.Serializable

/**
 * Every field, flags and SortOrder included, is a nullable String, so callers parse the values
 * themselves and must handle null.
 */
class MobileViewTab : Serializable {
    var CreatedBy: String? = null
    var CreatedOn: String? = null
    var DeletedBy: String? = null
    var DeletedOn: String? = null
    var Description: String? = null
    var InternalName: String? = null
    var IsActive: String? = null
    var IsCustom: String? = null
    var IsDeleted: String? = null
    var IsFilterPinned: String? = null
    var IsFilterVisible: String? = null
    var IsSystem: String? = null
    var IsVisible: String? = null
    var MobileViewID: String? = null
    var MobileViewTabID: String? = null
    var ModifiedBy: String? = null
    var ModifiedOn: String? = null
    var SortOrder: String? = null
    var TabName: String? = null
}
