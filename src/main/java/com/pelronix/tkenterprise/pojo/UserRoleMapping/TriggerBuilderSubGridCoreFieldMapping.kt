package com.pelronix.tkenterprise.pojo.UserRoleMapping

/**
 * Not Serializable, and every field is nullable and starts null.
 */
class TriggerBuilderSubGridCoreFieldMapping {
    var CoreFieldID: String? = null
    var TriggerBuilderSubGridCoreFieldMappingID: String? = null
    var TriggerBuilderID: String? = null
    var SubGridFieldID: String? = null
    var CreatedOn: String? = null
    var CreatedBy: String? = null
    var ModifiedOn: String? = null
    var ModifiedBy: String? = null
    var IsDeleted: String? = null
    var DeletedOn: String? = null
    var DeletedBy: String? = null
}
