package com.pelronix.tkenterprise.pojo

class CustomContextMenu {
    var CustomContextMenuID:String ?=null
    var ModuleID: String ?=null
    var ListID:  String?=null
    var FormID: String ?=null
    var IsMobileForm: String ?=null
    var ListFieldID:  String?=null
    var FixedListFieldID:  String?=null
    var CreatedBy: String?=null
    var ModifiedBy:  String?=null
    var DeletedBy: String ?=null
    var CreatedOn:  String?=null
    var ModifiedOn: String ?=null
    var DeletedOn: String ?=null
    /**
     * Starts as "1" while IsDeleted stays null, so a new instance begins active.
     */
    var IsActive: String ?= "1"
    var IsDeleted:  String?=null
}
