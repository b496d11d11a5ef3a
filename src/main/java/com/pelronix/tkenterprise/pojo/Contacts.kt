package com.pelronix.tkenterprise.pojo

import java.io.Serializable

/**
 * Every field, dates and flags included, is a nullable unparsed string; callers convert CreatedOn
 * or IsActive themselves and handle null.
 */
class Contacts : Serializable {
    var ContactsID: String? = null
    var BusinessID: String? = null
    var ContactsName: String? = null
    var Salutation: String? = null
    var FirstName: String? = null
    var Surname: String? = null
    var JobTitle: String? = null
    var EmailID: String? = null
    var PhoneNo: String? = null
    var MobileNo: String? = null
    var FaxNo: String? = null
    var Department: String? = null
    var StatusID: String? = null
    var AssignedTo: String? = null
    var CreatedBy: String? = null
    var ModifiedBy: String? = null
    var DeletedBy: String? = null
    var CreatedOn: String? = null
    var ModifiedOn: String? = null
    var DeletedOn: String? = null
    var IsActive: String? = null
    var IsDeleted: String? = null
}
