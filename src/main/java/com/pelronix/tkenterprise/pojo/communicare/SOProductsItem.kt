package com.pelronix.tkenterprise.pojo.communicare

/**
 * Quantities, prices and flags are kept as text, so callers parse them before doing arithmetic.
 * This class is not Serializable, unlike the other models here.
 */
class SOProductsItem {
    var islChecked: Boolean = false
    var OpeningStock: String? = ""
    var Total: String? = ""
    var Qty: String? = ""
    var SellingPrice: String? = ""
    var ProductDescription: String? = ""
    var ProductsName: String? = ""
    var DeletedBy: String? = ""
    var SalesOrderID: String? = ""
    var ProductsID: String? = ""
    var DeletedOn: String? = ""
    var IsDeleted: String? = ""
    var ModifiedOn: String? = ""
    var ModifiedBy: String? = ""
    var CreatedOn: String? = ""
    var CreatedBy: String? = ""
    var IsActive: String? = ""
    var ReorderLevel: String? = ""
    var ReorderQty: String? = ""
    var SOProductsID: String? = ""
    var IsLocal: String? = ""
    var islDispatchQty: String? = ""
    var islPostiton: String? = ""
    var LOCQty: String? = ""

}
