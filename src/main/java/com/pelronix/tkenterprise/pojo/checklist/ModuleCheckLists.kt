package com.pelronix.tkenterprise.pojo.checklist

import java.io.Serializable

/**
 * All fields are nullable strings; flags and timestamps must be parsed by callers.
 */
class ModuleCheckLists : Serializable{
    var ModuleCheckListID:String?=null
    var ModuleID:String?=null
    var ChecklistID:String?=null
    var IsActive:String?=null
    var IsDeleted:String?=null
    var CreatedOn:String?=null
    var CreatedBy:String?=null
    var ModifiedOn:String?=null
    var ModifiedBy:String?=null
    var DeletedOn:String?=null
    var DeletedBy:String?=null
}
