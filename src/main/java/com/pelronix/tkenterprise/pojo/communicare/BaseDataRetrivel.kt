package com.pelronix.tkenterprise.pojo.communicare

/**
 * Fields start as empty strings, not null, and this class is not Serializable.
 */
class BaseDataRetrivel {

    var ProductID:String? =""

    var BusinessID:String?  =""
    /**
     * The quantity is text; parse before arithmetic.
     */
    var MovedQty:String?  =""
    var AreasID:String?  =""
    var BuildingID:String?  =""
    var IsleID:String?  =""
    var LevelID:String?  =""
    var BinID:String?  =""

    var AreasName:String?  =""
    var PositionID:String?  =""

    var BuildingsName: String? =""
    var IslesName: String? =""
    var LevelsName: String? =""
    var PositionsName: String? =""
    var BinsName: String? =""

    var WHHeaderID :String? = ""
}
