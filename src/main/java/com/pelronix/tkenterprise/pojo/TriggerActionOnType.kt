/*
 * Serializable record of ten nullable strings linking trigger action and type IDs with audit
 * fields.
 */
package com.pelronix.tkenterprise.pojo

import java.io.Serializable

class TriggerActionOnType : Serializable{
    var CreatedBy: String?=null
    var CreatedOn: String?=null
    var DeletedBy: String?=null
    var DeletedOn: String?=null
    /**
     * The deletion flag is held as a nullable string, not a Boolean.
     */
    var IsDeleted: String?=null
    var ModifiedBy: String?=null
    var ModifiedOn: String?=null
    var TriggerActionID: String?=null
    var TriggerActionOnTypeID: String?=null
    var TriggerOnTypeID: String?=null
}
