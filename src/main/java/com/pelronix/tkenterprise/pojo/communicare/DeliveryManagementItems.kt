package com.pelronix.tkenterprise.pojo.communicare

/**
 * Fields start as empty strings; DeliveredQty is text and must be parsed before any arithmetic.
 */
class DeliveryManagementItems {

    var DMItemID: String? = ""
    var DMHeaderID: String? = ""
    var DPHeaderID: String? = ""
    var DPItemID: String? = ""
    var DeliveredQty: String? = ""
    var IsActive: String? = ""
    var CreatedOn: String? = ""
    var CreatedBy: String? = ""
    var ModifiedOn: String? = ""
    var ModifiedBy: String? = ""
    var IsDeleted: String? = ""
    var DeletedOn: String? = ""
    var DeletedBy: String? = ""
    var IsLocal: String? = ""
    var Status: String? = ""
    var BusinessName: String? = ""

}
