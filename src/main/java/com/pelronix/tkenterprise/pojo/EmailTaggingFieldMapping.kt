package com.pelronix.tkenterprise.pojo

import java.io.Serializable

/**
 * Every field, including IDs, IsDeleted and timestamps, is a nullable String, so unset values stay
 * null.
 */
class EmailTaggingFieldMapping : Serializable{
    var EmailTaggingFieldMappingID: String? = null
    var EmailTaggingSettingsID: String? = null
    var IsDeleted: String? = null
    var CreatedOn: String? = null
    var DeletedOn: String? = null
    var CreatedBy: String? = null
    var DeletedBy: String? = null
    var ModifiedBy: String? = null
    var ModifiedOn: String? = null
    var SourceModuleID: String? = null
    var SourceModuleFieldID: String? = null
    var TargetModuleID: String? = null
    var TargetModuleFieldID: String? = null
}
