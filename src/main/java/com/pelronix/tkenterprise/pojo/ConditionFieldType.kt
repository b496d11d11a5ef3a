package com.pelronix.tkenterprise.pojo

import java.io.Serializable

/**
 * Holds ConditionID and FieldTypeID as nullable strings; flags and dates are also strings, left
 * unparsed.
 */
class ConditionFieldType : Serializable {

    var ConditionFieldTypeID: String? = null
    var FieldTypeID: String? = null
    var ConditionID: String? = null
    var CreatedBy: String? = null
    var ModifiedBy: String? = null
    var DeletedBy: String? = null
    var CreatedOn: String? = null
    var ModifiedOn: String? = null
    var DeletedOn: String? = null
    var IsCustom: String? = null
    var IsActive: String? = null
    var IsDeleted: String? = null
    var IsSystem: String? = null

}
