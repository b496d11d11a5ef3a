package com.pelronix.tkenterprise.pojo

import java.io.Serializable

class SecuritySubgridRole : Serializable {
    var SecuritySubgridRoleId: String? = null
    var SubgridID: String? = null
    var AddableSecurityRoleIds: String? = null
    var EditableSecurityRoleIds: String? = null
    var DeleteSecurityRoleIds: String? = null
    var IsAddable: String? = null
    var IsEditable: String? = null
    var IsDeleteable: String? = null
    var IsMobileSubgrid: String? = null
    /**
     * This is the only field here with a default: it starts as the string "0", while every other
     * field starts as null.
     */
    var IsDeleted: String? = "0"
    var CreatedOn: String? = null
    var CreatedBy: String? = null
    var ModifiedOn: String? = null
    var ModifiedBy: String? = null
    var DeletedOn: String? = null
    var DeletedBy: String? = null
}
