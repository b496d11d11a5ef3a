package com.pelronix.tkenterprise.pojo

/**
 * Unlike its sibling models this class is not Serializable, so it cannot go in a Bundle as a
 * Serializable extra.
 */
class IconSwitchMapping {
    var CreatedBy: String? = null
    var CreatedOn: String? = null
    var DeletedBy: String? = null
    var DeletedOn: String? = null
    var FieldID: String? = null
    var IconSwitchMappingID: String? = null
    var IsArrival: String? = null
    var IsDeleted: String? = null
    var IsDeparture: String? = null
    var IsMobileField: String? = null
    var ModifiedBy: String? = null
    var ModifiedOn: String? = null
    var ModuleID: String? = null
    var SourceFieldID: String? = null
    var TargetFieldID: String? = null
    var UserID: String? = null
}
