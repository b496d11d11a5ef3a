package com.pelronix.tkenterprise.pojo

import java.io.Serializable

/**
 * With no declared serialVersionUID, adding or removing a field breaks reading previously
 * serialized instances.
 */
class FieldLookUpFieldAssignment : Serializable {
    var AssignToFieldID: String? = null
    var CreatedBy: String? = null
    var CreatedOn: String? = null
    var DeletedBy: String? = null
    var DeletedOn: String? = null
    var FieldID: String? = null
    var FieldLookUpFieldAssignmentID: String? = null
    var IsDeleted: String? = null
    var ModifiedBy: String? = null
    var ModifiedOn: String? = null
    var ModuleFieldID: String? = null
}
