package com.pelronix.tkenterprise.pojo

import java.io.Serializable

/**
 * Flags such as IsActive or IsTagEmail are nullable Strings, not Booleans, so callers must compare
 * their text and handle null.
 */
class EmailTaggingSettings : Serializable{

    var EmailTaggingSettingsID: String? = null
    var CreatedBy: String? = null
    var InboxEmail: String? = null
    var IsActive: String? = null
    var IsCreateRecord: String? = null
    var IsDeleted: String? = null
    var IsMobile: String? = null
    var Password: String? = null
    var UserName: String? = null
    var CreatedOn: String? = null
    var DeletedOn: String? = null
    var DeletedBy: String? = null
    var ModuleID: String? = null
    var ModifiedBy: String? = null
    var ModifiedOn: String? = null
    var IsMergeDuplicates: String? = null
    var IsShowDuplicatesInView: String? = null
    var IsTagEmail: String? = null
}
