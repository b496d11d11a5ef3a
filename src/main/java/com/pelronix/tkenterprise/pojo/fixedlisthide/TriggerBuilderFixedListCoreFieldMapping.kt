package com.pelronix.tkenterprise.pojo.fixedlisthide

/**
 * Every property, including timestamps and IsDeleted, is a nullable String, so callers parse and
 * null-check values themselves.
 */
class TriggerBuilderFixedListCoreFieldMapping{

        var TriggerBuilderFixedListCoreFieldMappingID: String? = null
        var TriggerBuilderID: String? = null
        var FixedListFieldID: String? = null
        var ListValueID: String? = null
        var TargertHideID: String? = null
        var TargetMap: String?= null
        var CreatedOn: String? = null
        var CreatedBy: String? = null
        var ModifiedOn: String? = null
        var ModifiedBy: String? = null
        var DeletedOn: String? = null
        var DeletedBy: String? = null
        var IsDeleted: String?= null
        var FormID: String? = null
}
