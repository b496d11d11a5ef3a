package com.zaldetia.teamkonnectv2.pojo.subgrid

import java.io.Serializable

/**
 * Every field is a nullable String, flags included, so "0"/"1" checks compare text, and numeric
 * fields like Rows or MaximumRowsLimit must be parsed and may be "" or null. Most flags default to
 * "0", but IsShowFilter defaults to "1". As a Serializable class, every added property must also
 * be serializable.
 */
data class MobileSubgrid(
    var MobileSubgridID:String?="",
    var ParentModuleID:String?="",
    var ParentFieldID:String?="",
    var MobileSubgridModuleID:String?="",
    var FieldSubTypeID:String?="",
    var LinkedModuleID:String?="",
    var LinkedModuleViewID:String?="",
    var MobileSubgridName:String?="",
    var InternalName:String?="",
    var Description:String?="",
    var Rows:String?="",
    var Columns:String?="",
    var IsActive:String?="",
    var IsSystem:String?="",
    var IsMultiselect:String?="",
    var IsAdd:String?="",
    var IsEdit:String?="",
    var IsShowSerialNo:String?="",
    var IsAllowPaging:String?="",
    var CreatedOn:String?="",
    var CreatedBy:String?="",
    var ModifiedOn:String?="",
    var ModifiedBy:String?="",
    var IsDeleted:String?="",
    var DeletedOn:String?="",
    var DeletedBy:String?="",
    var IsLinkedModule:String?="0",
    var LinkedMobileSubgridIDs:String?="0",
    var IsEditOnIconClick:String?="0",
    var IsShowEditIcon:String?="0",
    var IsFieldEnabled:String?="",
    var IsShowCommonItems:String?="0",
    var IsUpdateCorefield:String?="0",
    var SubgridFieldID:String?="",
    var CoreFieldID:String?="",
    var IsEnableRowReOrder:String?="0",
    var MaximumRowsLimit:String?="",
    var LinkedMobileLookupID:String?="",
    var IsShowFilter:String?="1",
    var IsAllowCheckList:String?="0",
    var ChecklistEntityNameField:String?="",
    var IsLoadAllDataFromView:String?="",
    var OrderByFieldID:String?="",
    var SortOrder:String?=""
): Serializable
