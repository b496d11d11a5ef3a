package com.pelronix.tkenterprise.pojo.communicare

import java.io.Serializable

class CustomerShipmentHeader : Serializable {
    var CSHeaderID: String? = null
    var CSNumber: String? = null
    var CSDate: String? = null
    var BusinessID: String? = null
    var Address: String? = null
    var Status: String? = null
    /**
     * Flags and counts are strings here, so parse before use.
     */
    var IsCollect: String? = null
    var IsApplyCollectionCharge: String? = null
    var NoOfPallets: String? = null
    var NoOfBoxes: String? = null
    var Notes: String? = null
    var IsActive: String? = null
    var CreatedOn: String? = null
    var CreatedBy: String? = null
    var ModifiedOn: String? = null
    var ModifiedBy: String? = null
    var IsDeleted: String? = null
    var DeletedOn: String? = null
    var DeletedBy: String? = null
    /**
     * IsLocal is the only non-null field and starts as an empty string.
     */
    var IsLocal: String = ""
    var ShipmentRefNo: String? = null
}
