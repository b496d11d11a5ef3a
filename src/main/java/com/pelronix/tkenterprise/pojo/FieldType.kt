package com.pelronix.tkenterprise.pojo

import java.io.Serializable

/**
 * IsActive and IsDeleted are strings, not booleans, so no single true/false spelling is enforced.
 */
class FieldType :Serializable {
    var CreatedBy: String? = null
    var CreatedOn: String? = null
    var DeletedBy: String? = null
    var DeletedOn: String? = null
    var FieldTypeID: String? = null
    var FieldTypeName: String? = null
    var IconID: String? = null
    var InternalName: String? = null
    var IsActive: String? = null
    var IsDeleted: String? = null
    var ModifiedBy: String? = null
    var ModifiedOn: String? = null
}
