package com.pelronix.tkenterprise.pojo

import java.io.Serializable

/**
 * No serialVersionUID is declared, so adding or removing properties breaks reading earlier
 * serialized instances. Flags here are strings, not booleans.
 */
class MobileFormTab : Serializable {
    var MobileFormTabID: String? = null
    var MobileFormID: String? = null
    var TabName: String? = null
    var InternalName: String? = null
    var Description: String? = null
    var IsVisible: String? = null
    var IsCustom: String? = null
    var IsSystem: String? = null
    var IsActive: String? = null
    var IsDeleted: String? = null
    var CreatedBy: String? = null
    var CreatedOn: String? = null
    var ModifiedBy: String? = null
    var ModifiedOn: String? = null
    var DeletedBy: String? = null
    var DeletedOn: String? = null
    var SortOrder: String? = null

}
