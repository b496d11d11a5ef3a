package com.pelronix.tkenterprise.pojo.communicare

import androidx.databinding.ObservableField
import java.io.Serializable

/**
 * Quantities are held as strings, so arithmetic must parse them and handle empty or null values
 * first.
 */
class WareHouseItems : Serializable {

    var GAHeaderID: String? = null
    var GAItemID: String? = null
    var MovedQty: String? = null
    var PalletName: String? = null
    var ModifiedOn: String? = null
    var ModifiedBy: String? = null
    var Qty: String? = ""
    var PWHItemID: String? = ""
    var RemainingQty: String? = ""
    var GBItemID: String? = ""
    var IsLocal: String = ""
    var Arrived: String? = ""
    var ProductName: String? = ""
    var ProductDescription: String? = ""
    var OrderNumber: String? = null
    var GANumber: String? = null
    var WHItemID: String? = null
    var WHHeaderID: String? = null
    var SAItemID: String? = null
    var SAHeaderID: String? = null
    var ProductID: String? = null
    var PalletTypeID: String? = null
    var ProductBarcode: String? = null
    var PalletID: String? = null
    var DeletedBy: String? = null
    var CreatedBy: String? = null
    var DeletedOn: String? = null
    var IsActive: String? = null
    var IsDeleted: String? = null
    var PalletBarcode: String? = null
    var DispatchQty: String? = null
    var GoodsArrivedOn: String? = null
    var CreatedOn: String? = null
    /**
     * Starts at "0" rather than empty, so it reads as a number before any move is entered.
     */
    var MoveQty: String? = "0"
    /**
     * Observable so data-bound views update when the balance is set.
     */
    var Balance: ObservableField<String>? = ObservableField("")
    var PackageName: String = ""
    var isScanned: Boolean? = false
    var PONotes: String? = ""
    var Comments: String? = ""
    var ProductsName: String? = ""
    var GBHeaderID: String? = ""
    var ProductQty: String? = ""
    var PositionID: String? = ""
    var PickedQty: String? = ""
    var LabelQty: String? = ""
    var ProductCode: String? = ""


}
