package com.pelronix.tkenterprise.pojo

class CustomContextMenuPermissions {
    var ContextMenuPermissionID:String ?=null
    var CustomContextMenuID: String ?=null
    var ListValueID:  String?=null
    var LookUpModuleID: String ?=null
    var IsAdd: String ?=null
    var IsView:  String?=null
    var TargetFieldID: String ?=null
    var CreatedBy: String?=null
    var ModifiedBy:  String?=null
    var DeletedBy: String ?=null
    var CreatedOn:  String?=null
    var ModifiedOn: String ?=null
    var DeletedOn: String ?=null
    /**
     * Starts as "1"; every other field, IsAdd and IsView included, stays null until assigned.
     */
    var IsActive: String ?= "1"
    var IsDeleted:  String?=null
}
