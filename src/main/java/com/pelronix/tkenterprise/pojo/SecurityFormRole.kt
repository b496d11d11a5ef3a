package com.pelronix.tkenterprise.pojo

import java.io.Serializable

/**
 * The permission flags IsInsertable, IsEditable and IsDeletable are Strings rather than Booleans,
 * so an unset flag reads as null, not false.
 */
class SecurityFormRole : Serializable{
    var SecurityFormRoleID: String? = null
    var SecurityRoleID: String? = null
    var ModuleID: String? = null
    var FormID: String? = null
    var IsInsertable: String? = null
    var IsEditable: String? = null
    var IsDeletable: String? = null
    var IsActive: String? = null
    var IsSystem: String? = null
    var CreatedOn: String? = null
    var CreatedBy: String? = null
    var ModifiedOn: String? = null
    var ModifiedBy: String? = null
    var IsDeleted: String? = null
    var DeletedOn: String? = null
    var DeletedBy: String? = null
}
