package com.pelronix.tkenterprise.pojo

import java.io.Serializable

/**
 * FieldTypeID is a plain string; nothing here checks that it matches an existing FieldType.
 */
class FieldSubType : Serializable {
    var CreatedBy: String? = null
    var CreatedOn: String? = null
    var DeletedBy: String? = null
    var DeletedOn: String? = null
    var FieldSubTypeID: String? = null
    var FieldSubTypeName: String? = null
    var FieldTypeID: String? = null
    var InternalName: String? = null
    var IsActive: String? = null
    var IsDeleted: String? = null
    var ModifiedBy: String? = null
    var ModifiedOn: String? = null
}
