package com.pelronix.tkenterprise.pojo

import java.io.Serializable

/**
 * IDs and the IsChildList flag are all nullable strings, so callers must null-check and parse
 * them.
 */
class FieldList : Serializable {
    var CreatedBy: String? = null
    var CreatedOn: String? = null
    var DeletedBy: String? = null
    var DeletedOn: String? = null
    var FieldID: String? = null
    var FieldListID: String? = null
    var IsChildList: String? = null
    var IsDeleted: String? = null
    var ListID: String? = null
    var ModifiedBy: String? = null
    var ModifiedOn: String? = null
    var ParentlistFieldID: String? = null
}
