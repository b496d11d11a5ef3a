package com.pelronix.tkenterprise.pojo.communicare

import androidx.databinding.ObservableField
import java.io.Serializable

class ShipmentArrivalCollectionItem : Serializable {

    var ArrivedQty: String? = null
    var Barcode: String? = null
    var CSHeaderID: String? = null
    var CSItemID: String? = null
    var CSNumber: String? = null
    var CSPalletBarcode: String? = null
    var CSPalletID: String? = null
    var CollectedQty: String? = null
    var CreatedBy: String? = null
    var CreatedOn: String? = null
    var DeletedBy: String? = null
    var DeletedOn: String? = null
    var IsActive: String? = null
    var IsDeleted: String? = null
    var ModifiedBy: String? = null
    var ModifiedOn: String? = null
    var PalletBarcode: String? = null
    var PalletID: String? = null
    var PalletName: String? = null
    var ProductBarcode: String? = null
    var ProductCode: String? = null
    var ProductID: String? = null
    var Qty: String? = null
    var SAHeaderID: String? = null
    var SAItemID: String? = null
    var SANumber: String? = null
    var ShipmentArrivedOn: String? = null

    var IsLocal: String = ""
    var ProductName: String? = ""
    var ProductDescriptionLocal: String? = ""
    /**
     * Data-binding views observing Balance refresh when set() is called, so replace the value
     * through set() rather than assigning a new field.
     */
    var Balance: ObservableField<String>? = ObservableField("")
    var PackageName: String = ""
    var isLocalBalance: String = ""
    /**
     * Nullable, so callers must handle null as well as true and false.
     */
    var isScanned: Boolean? = false

}
