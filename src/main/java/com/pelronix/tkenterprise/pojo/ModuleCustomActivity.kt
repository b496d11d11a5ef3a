package com.pelronix.tkenterprise.pojo

import java.io.Serializable

/**
 * Flags such as IsShowinContextMenu are strings, not Booleans, so compare their text and allow for
 * null.
 */
class ModuleCustomActivity : Serializable {
    var ActivityModuleID: String? = null
    var CreatedBy: String? = null
    var CreatedOn: String? = null
    var DeletedBy: String? = null
    var DeletedOn: String? = null
    var IsDeleted: String? = null
    var IsShowinContextMenu: String? = null
    var ModifiedBy: String? = null
    var ModifiedOn: String? = null
    var ModuleCustomActivityID: String? = null
    var ModuleID: String? = null
    var SortOrder: String? = null
}
