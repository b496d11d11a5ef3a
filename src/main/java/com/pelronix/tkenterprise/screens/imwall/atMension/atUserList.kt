package com.pelronix.tkenterprise.screens.imwall.atMension

import java.io.Serializable

/**
 * Every field except FullName is nullable, so callers must null-check them; FullName is never
 * null.
 */
class atUserList : Serializable {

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
    var RecordID: String? = null
    var FullName: String = ""

}
