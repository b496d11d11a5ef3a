package com.pelronix.tkenterprise.pojo.communicare

class GoodsBreakdownItem {
    var CreatedBy: String? = null
    var CreatedOn: String? = null
    var DeletedBy: String? = null
    var DeletedOn: String? = null
    var GAHeaderID: String? = null
    var GAItemID: String? = null
    var GBHeaderID: String? = null
    var GBItemID: String? = null
    var GBItemNumber: String? = null
    var IsActive: String? = null
    var IsDeleted: String? = null
    var IsLocal: String? = null
    /**
     * LabelQty, ProductQty and RemainingQty are strings here but Int in GoodsArrivalItems, so
     * moving values between them needs parsing.
     */
    var LabelQty: String? = null
    var ModifiedBy: String? = null
    var ModifiedOn: String? = null
    var POHeaderID: String? = null
    var PalletBarcode: String? = null
    var PalletTypeID: String? = null
    var ProductBarcode: String? = null
    var ProductCode: String? = null
    var ProductQty: String? = null
    var ProductsName: String? = null
    var Qty: String? = null
    var RemainingQty: String? = null
    var Supplier: String? = null
    /**
     * Defaults to 0, unlike the other fields, which start null.
     */
    var UserEnteredProductQty: Int? = 0
}
