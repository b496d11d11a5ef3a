package com.pelronix.tkenterprise.pojo.communicare

import java.io.Serializable

/**
 * Only IsLocal is non-null; every other field starts as null.
 */
class ComPosition : Serializable {
    var PositionID: String? =null
    var PositionBarcode: String? =null
    var Isle: String? =null
    var PositionName: String? =null
    var Building: String? =null
    var Level: String? =null
    var Area: String? =null
    var NotifyTo: String? =null
    var StatusID: String? =null
    var AssignedTo: String? =null
    var SharedWith: String? =null
    var Positions: String? =null
    var IsActive: String? =null
    var CreatedOn: String? =null
    var CreatedBy: String? =null
    var ModifiedOn: String? =null
    var ModifiedBy: String? =null
    var IsDeleted: String? =null
    var DeletedOn: String? =null
    var DeletedBy: String? =null
    /**
     * Defaults to an empty string, never null.
     */
    var IsLocal: String =""
    /**
     * The pallet fields stay null until set, unlike IsLocal.
     */
    var PalletName: String? = null
    var PalletID: String? =null
}
