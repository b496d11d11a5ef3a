package com.pelronix.tkenterprise.pojo.communicare

import java.io.Serializable

/**
 * Every String here defaults to "" except PalletTypeID and PalletBarcode, so an unset check must
 * handle both null and empty.
 */
class MoveInsideWHItems : Serializable {
    var MIWHItemID: String? = ""
    var MIWHHeaderID: String? = ""
    var PWHItemID: String? = ""
    var PalletTypeID: String? = null
    var MovedQty: String? = ""
    var IsActive: String? = ""
    var CreatedOn: String? = ""
    var CreatedBy: String? = ""
    var ModifiedOn: String? = ""
    var ModifiedBy: String? = ""
    var IsDeleted: String? = ""
    var DeletedOn: String? = ""
    var DeletedBy: String? = ""
    /**
     * IsLocal and IsSynced are the only non-nullable Strings in this class.
     */
    var IsLocal: String = ""
    var IsSynced: String = ""
    var isScanned: Boolean? = false

    var ProductName: String? = ""
        var WHItemID: String? = ""
    var ProductDescription: String? = ""
    var ProductsName: String? = ""
    var GBHeaderID: String? = ""
    var GBItemID: String? = ""
    var ProductQty: String? = ""
    var Qty: String? = ""
    var PositionID: String? = ""
    var PickedQty: String? = ""
    var LabelQty: String? = ""
    var PalletBarcode: String? = null
    var PalletName: String? = ""
        var RemainingQty: String? = ""
}
