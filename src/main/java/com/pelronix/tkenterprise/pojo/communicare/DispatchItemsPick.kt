package com.pelronix.tkenterprise.pojo.communicare

import java.io.Serializable

class DispatchItemsPick : Serializable {



    var DPItemID: String? =null

    var BoxBarcode: String? =null

    var DPItemPickID : String? =null




    var IsActive: String? =null
    var CreatedOn: String? =null

    var CreatedBy : String? =null

    var ModifiedOn: String? =null

    var ModifiedBy: String? =null

    var IsDeleted: String? =null

    var DeletedOn: String? =null

    var DeletedBy: String? =null

    /**
     * DispatchQty, LocQty and TotalQty are text, so any arithmetic needs parsing first; TotalQty
     * starts empty, the others null.
     */
    var DispatchQty: String? =null

    var Barcode: String? =null

    var PalletBarcode: String? =null

    var WHItemID: String? =null


    var IsLocal: String = ""

    var PositionsID: String? =null
    var LevelID: String? =null
    var IsleID: String? =null
    var AreasID: String? =null
    var BinsID: String? =null
    var BuildingID: String? =null
    var PalletID: String? =null
    var LocQty: String? =null

    var PositionsName: String? =null
    var LevelsName: String? =null
    var IslesName: String? =null
    var AreasName: String? =null
    var BinsName: String? =null
    var BuildingsName: String? =null
    var PalletName: String? =null
    /**
     * These flags are non-nullable and start false; every other field except IsLocal and TotalQty
     * may be null.
     */
    var IsChecked: Boolean =false

    var IsFocused: Boolean = false
    var IsPositionScanned: Boolean = false

    var Positions: String? =null
    var BinBarcode: String? =null



    var IsEdit: Boolean = false



     var TotalQty: String = ""



}
