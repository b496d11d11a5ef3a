package com.pelronix.tkenterprise.pojo.communicare

import androidx.databinding.ObservableField

class PurchasePackItems {

    var IsActive: String? = ""
    var CreatedOn: String? = ""
    var CreatedBy: String? = ""
    var ModifiedOn: String? = ""
    var ModifiedBy: String? = ""
    var IsDeleted: String? = ""
    var DeletedOn: String? = ""
    var DeletedBy: String? = ""
    var PPItemID: String? = ""
    var POHeaderID: String? = ""
    var POItemID: String? = ""
    var ProductID: String? = ""
    var Qty: String? = ""
    /**
     * TotalQty is a nullable Int defaulting to 0, while Qty is held as text.
     */
    var TotalQty: Int ? = 0
    var  PalletTypeID: String? = ""
    var PalletID: String? = ""
    var PalletBarcode: String? = ""
    var IsLocal: String? = ""
    var PONotes: String? = ""
    var Comments: String? = ""

    var ProductsName: String? = ""
    var ProductDescription: String? = ""
    var ProductBarcode: String? = ""
    var ProductCode: String? = ""
    var PalletName: String? = ""

    /**
     * Update these with set() on the existing ObservableField so bound views are notified;
     * assigning a new field object is not observed.
     */
    var Balance: ObservableField<String>? = ObservableField("")
    var Arrived: ObservableField<String>? = ObservableField("")
    var Damage: ObservableField<String>? = ObservableField("")
    var islChecked: ObservableField<Boolean>? = ObservableField(false)

}
