package com.pelronix.tkenterprise.pojo

import java.io.Serializable

/**
 * Every value, including the Is flags and DateActionValue1 to 4, is a nullable String with no
 * default, so an unset field reads as null rather than "0".
 */
class SubGridActionTaskFieldsMapping : Serializable{
    var SubgridActionTaskID: String? = null
    var TriggerBuilderID: String? = null
    var SourceFieldID: String?=null
    var TargetFieldID: String?=null
    var IsAutoMapping: String?=null
    var IsCurrentDate: String?=null
    var IsCurrentDateTime: String?=null
    var IsCurrentUser: String?=null
    var IsSpecificUser: String?=null
    var DateActionValue1: String?=null
    var DateActionValue2: String?=null
    var DateActionValue3: String?=null
    var DateActionValue4: String?=null
    var IsActive: String?=null
    var IsDeleted: String?=null
    var CreatedBy: String?=null
    var CreatedOn: String?=null
    var ModifiedBy: String?=null
    var ModifiedOn: String?=null
    var DeletedBy: String?=null
    var DeletedOn: String?=null
}
