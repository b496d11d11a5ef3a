package com.pelronix.tkenterprise.pojo.communicare

import androidx.databinding.ObservableField
import java.io.Serializable

/**
 * Every field, quantities and flags included, is held as a String; only isScanned and isChecked
 * hold booleans.
 */
class CustomerShipmentItems : Serializable {
    var CSHeaderID: String? = null
    var IsActive: String? = null
    var CSItemID: String? = null
    var Barcode: String? = null
    var Qty: String? = null
    var BalanceQty: String? = null
    var IsLocal: String = "";
    var ArrivedorCollected: String? = "0";

    var CreatedBy: String? = null
    var CreatedOn: String? = null
    var DeletedBy: String? = null
    var DeletedOn: String? = null
    var IsDeleted: String? = null
    var ModifiedBy: String? = null
    var ModifiedOn: String? = null
    var ProductID: String? = null
    var ProductCode: String? = null
    var ProductDescription: String? = null
    var PalletTypeID: String? = null
    var PalletID: String? = null
    var PalletBarcode: String? = null

    /**
     * Observable so bound views refresh on set(); assigning a new ObservableField instead leaves
     * views bound to the old one.
     */
    var Balance: ObservableField<String>? = ObservableField("")

    var ProductName: String? = ""
    var ProductDescriptionLocal: String? = ""

    var PackageName: String = ""

    var isLocalBalance: String = ""

    var isScanned: Boolean? = false
    var isChecked : ObservableField<Boolean>? = ObservableField(false)


}
