/*
 * Carries one business record with no logic of its own. Every property is a nullable String that
 * starts as null, so any field a caller never assigns stays null. Contact, address, audit and
 * status data all share this form.
 */
package com.pelronix.tkenterprise.pojo

import java.io.Serializable

class Business:Serializable {
    var Address: String? = null
    var AssignedTo: String? = null
    var BusinessID: String? = null
    var BusinessName: String? = null
    var Category: String? = null
    var Country: String? = null
    var County: String? = null
    var CreatedBy: String? = null
    var CreatedOn: String? = null
    var CustomerType: String? = null
    var DeletedBy: String? = null
    var DeletedOn: String? = null
    var EmailID: String? = null
    var FacebookURL: String? = null
    var FaxNo: String? = null
    var GooglePlusURL: String? = null
    /**
     * Flags such as IsActive and IsDeleted are text, not Boolean, so callers must compare strings
     * and allow for null.
     */
    var IsActive: String? = null
    var IsDeleted: String? = null
    /**
     * Latitude and Longitude are also strings, so they must be parsed and null-checked before any
     * numeric use.
     */
    var Latitude: String? = null
    var LinkedInURL: String? = null
    var Longitude: String? = null
    var ModifiedBy: String? = null
    var ModifiedOn: String? = null
    var PhoneNo: String? = null
    var PostCode: String? = null
    var StatusID: String? = null
    var TwitterURL: String? = null
    var Website: String? = null
}
