package com.pelronix.tkenterprise.pojo.communicare

/**
 * All fields are nullable strings, so IsActive and IsSynced hold text flags, not booleans.
 */
class GoodsBreakdownHeader {

    var CreatedBy: String? = null
    var CreatedOn: String? = null
    var DeletedBy: String? = null
    var DeletedOn: String? = null
    var GAHeaderID: String? = null
    var GBDate: String? = null
    var GBHeaderID: String? = null
    var GBNumber: String? = null
    var IsActive: String? = null
    var IsDeleted: String? = null
    var IsLocal: String? = null
    var IsSynced: String? = null
    var ModifiedBy: String? = null
    var ModifiedOn: String? = null
    var PrintBarcode: String? = null
}
