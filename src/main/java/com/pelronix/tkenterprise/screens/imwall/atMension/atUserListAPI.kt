package com.pelronix.tkenterprise.screens.imwall.atMension

import java.io.Serializable

/**
 * Same fields as atUserList except RecordID, so the two classes are not interchangeable.
 */
class atUserListAPI : Serializable {

    var UserID: String? = null
    var FirstName: String? = null
    var SurName:String? = null
    var IMWallID: String? = null
    var CreatedOn: String? = null
    var CreatedBy: String? = null
    var ModifiedOn: String? = null
    var ModifiedBy: String? = null
    var DeletedOn: String? = null
    var DeletedBy: String? = null
    var IsActive: String? = null
    var IsDeleted: String? = null
    var ModuleID: String? = null
    var IsLocal: String? = null
    var FullName: String = ""

}
