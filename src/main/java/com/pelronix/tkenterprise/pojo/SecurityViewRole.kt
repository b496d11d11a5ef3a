package com.pelronix.tkenterprise.pojo

import java.io.Serializable

/**
 * Serializable, so instances can go through Java serialization; every field, including IsViewable,
 * IsImportable and IsExportable, stays null until set.
 */
class SecurityViewRole : Serializable{
    var SecurityViewRoleID: String? = null
    var SecurityRoleID: String? = null
    var ModuleID: String? = null
    var ViewID: String? = null
    var IsViewable: String? = null
    var IsImportable: String? = null
    var IsExportable: String? = null
    var IsActive: String? = null
    var CreatedOn: String? = null
    var CreatedBy: String? = null
    var ModifiedOn: String? = null
    var ModifiedBy: String? = null
    var IsDeleted: String? = null
    var DeletedOn: String? = null
    var DeletedBy: String? = null
    var IsDeletable: String? = null
}
