package com.pelronix.tkenterprise.pojo.communicare

/**
 * Unlike the item classes beside it, this is not Serializable. Every field starts as "" rather
 * than null, so an unset value reads as empty text.
 */
class ProductList {

    var ProductDescription: String? = ""
    var ProductBarcode: String? = ""
    /**
     * Prices and stock levels are text and need parsing before any arithmetic.
     */
    var SellingPrice: String? = ""
    var CostPrice: String? = ""
    var ProductsName: String? = ""
    var Category: String? = ""
    var ProductLine: String? = ""
    var ReorderQty: String? = ""
    var ReorderLevel: String? = ""
    var OpeningStock: String? = ""
    var SalesMarkup: String? = ""
    var AssignedTo: String? = ""
    var SharedWith: String? = ""
    var Supplier: String? = ""
    var NotifyTo: String? = ""
    var StatusID: String? = ""
    var ProductsID: String? = ""
    var ProductCode: String? = ""
    var IsLocal: String? = ""

    var PalletID: String? = ""
    var PalletName: String? = ""
    var PalletBarcode: String? = ""

    var IsActive: String? = ""
    var CreatedOn: String? = ""
    var CreatedBy: String? = ""
    var ModifiedOn: String? = ""
    var IsDeleted: String? = ""
    var DeletedOn: String? = ""
    var DeletedBy: String? = ""
    var ModifiedBy: String? = ""

}
