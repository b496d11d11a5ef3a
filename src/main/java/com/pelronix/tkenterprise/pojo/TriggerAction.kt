package com.pelronix.tkenterprise.pojo

import java.io.Serializable

/**
 * IsActive and IsDeleted are nullable Strings, so callers must parse them as flags.
 */
class TriggerAction : Serializable{
    var CreatedBy: String?=null
    var CreatedOn: String?=null
    var DeletedBy:String?=null
    var DeletedOn:String?=null
    var InternalName: String?=null
    var IsActive: String?=null
    var IsDeleted: String?=null
    var ModifiedBy: String?=null
    var ModifiedOn: String?=null
    var TriggerActionID: String?=null
    var TriggerActionName: String?=null
}
