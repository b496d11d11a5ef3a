package com.pelronix.tkenterprise.pojo

import java.io.Serializable

/**
 * No property has a default value, so a new instance has no ID, name or organization until
 * assigned.
 */
class SecurityRole : Serializable {

    var SecurityRoleID: String? = null
    var SecurityRoleName: String? = null
    var OrganizationID: String? = null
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
