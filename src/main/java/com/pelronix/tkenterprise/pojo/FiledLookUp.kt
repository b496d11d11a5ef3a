package com.pelronix.tkenterprise.pojo

import java.io.Serializable

/**
 * Every Is* flag here is a nullable string rather than a boolean, so compare its text explicitly.
 */
class FiledLookUp : Serializable {
    var AssociatedViewID: String? = null
    var CreatedBy: String? = null
    var CreatedOn: String? = null
    var DeletedBy: String? = null
    var DeletedOn: String? = null
    var FieldID: String? = null
    var FieldLookupID: String? = null
    var IsAdd: String? = null
    var IsAllowAutoComplete: String? = null
    var IsContainsWith: String? = null
    var IsDeleted: String? = null
    var IsMultiselect: String? = null
    var IsSetDefaultValue: String? = null
    var IsStartsWith: String? = null
    var LookupModuleRecordID: String? = null
    var ModifiedBy: String? = null
    var ModifiedOn: String? = null
    var ModuleID: String? = null
    /**
     * This is text, not a number, so convert it before using it as a count.
     */
    var NoofSuggestionLength: String? = null
    var SecurityRoleID: String? = null
    var UserID: String? = null
}
