package com.pelronix.tkenterprise.pojo.communicare

import java.io.Serializable

/**
 * Serializable only because every field is a String or Boolean; a field of a non-serializable type
 * would make serializing this object fail.
 */
class PickFromWarehouseItems : Serializable {

    var WHItemID: String? = ""
    var WHHeaderID: String? = null
    var PalletID: String? = null
    var BinID: String? = null
    var AreasID: String? = null
    var LevelID: String? = null
    var PickedDate: String? = null
    /**
     * Quantities are kept as text with "" as the unset value, so check for empty before parsing as
     * a number.
     */
    var PickedQty: String? = ""
    var ProductsID: String? = null
    var IsActive: String? = ""
    var CreatedOn: String? = ""
    var CreatedBy: String? = ""
    var ModifiedOn: String? = ""
    var ModifiedBy : String? = ""
    var IsDeleted : String? = ""
    var DeletedOn : String? = ""
    var DeletedBy : String? = ""
    /**
     * Unlike its neighbours, IsLocal is non-nullable, so assigning null to it is rejected.
     */
    var IsLocal : String = ""
    var IsSynced : String? = ""
    var ProductsName : String? = ""
    var ProductCode : String? = null
    var Supplier : String? = null
    var BuildingID : String? = null
    var IsleID : String? = null
    var PalletBarcode : String? = null
    var PalletTypeID : String? = null
    var WHNumber : String? = null
    var OrderNumber : String? = null
    var ProductName : String? = ""
    var ProductDescription : String? = ""
    var PWHItemID : String? = ""
    var PWHHeaderID : String? = ""
    var isScanned : Boolean? = false
    var ProductBarcode : String? = ""
    var GBHeaderID : String? = ""
    var GBItemID : String? = ""
    var ProductQty : String? = ""
    var Qty : String? = ""
    var PositionID : String? = ""
    var LabelQty : String? = ""
    var PalletName : String? = ""
    var RemainingQty : String? = ""
}
