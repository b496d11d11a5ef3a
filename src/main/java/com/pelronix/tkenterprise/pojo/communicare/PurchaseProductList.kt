package com.pelronix.tkenterprise.pojo.communicare

import androidx.databinding.ObservableField
import java.io.Serializable

/**
 * Serializable covers every field, so any field added here must be serializable too.
 */
class PurchaseProductList : Serializable {

    var IsActive: String? = ""
    var CreatedOn: String? = ""
    var CreatedBy: String? = ""
    var ModifiedOn: String? = ""
    var IsDeleted: String? = ""
    var DeletedOn: String? = ""
    var DeletedBy: String? = ""
    var PurchaseOrderID: String? = ""
    var ModifiedBy: String? = ""
    var ProductsID: String? = ""
    var Total: String? = ""
    var Qty: String? = ""
    var CostPrice: String? = ""
    var ReorderQty: String? = ""
    var ReorderLevel: String? = ""
    var ProductDescription: String? = ""
    var ProductsName: String? = ""
    var PurchaseProductsID: String? = ""
    var IsLocal: String? = ""

    var Arrived: ObservableField<String>? = ObservableField("")
    var Damage: ObservableField<String>? = ObservableField("")
    /**
     * Balance starts at "0" while Arrived and Damage start empty.
     */
    var Balance: ObservableField<String>? = ObservableField("0")
    /**
     * OldBalance is a plain String, so changing it does not notify bound views.
     */
    var OldBalance: String? = ""

}
