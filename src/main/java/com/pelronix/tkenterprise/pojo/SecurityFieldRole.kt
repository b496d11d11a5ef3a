package com.pelronix.tkenterprise.pojo

import java.io.Serializable

/**
 * Every field, flags and audit timestamps included, is a nullable String that starts as null;
 * callers must parse flag values themselves.
 */
class SecurityFieldRole : Serializable{
    var SecurityFieldRoleID: String? = null
    var SecurityRoleID: String? = null
    var ModuleID: String? = null
    var FieldID: String? = null
    var IsViewable: String? = null
    var IsEditable: String? = null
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
