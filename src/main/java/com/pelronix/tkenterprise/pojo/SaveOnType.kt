package com.pelronix.tkenterprise.pojo

/**
 * Not Serializable, unlike the other classes here, so Java serialization of an instance would
 * fail.
 */
class SaveOnType {
    var ControlType: String? = null
    var CreatedBy: String? = null
    var CreatedOn: String? = null
    var DeletedBy: String? = null
    var DeletedOn: String? = null
    var InternalName: String? = null
    var IsActive: String? = null
    var IsDeleted: String? = null
    var ModifiedBy: String? = null
    var ModifiedOn: String? = null
    var SaveOnTypeID: String? = null
    var SaveOnTypeName: String? = null
}
