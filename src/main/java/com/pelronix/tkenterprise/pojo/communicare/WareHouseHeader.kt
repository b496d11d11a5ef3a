package com.pelronix.tkenterprise.pojo.communicare

import java.io.Serializable

/**
 * Serializable, so every field added here must be serializable too. All values, including IDs,
 * flags and dates, are held as strings.
 */
class WareHouseHeader : Serializable {

    var GAHeaderID: String? = null
    var Status: String? = null
    var WHHeaderID: String? = null
    /**
     * Non-null and starts empty, unlike most fields here.
     */
    var OrderNumber: String = ""
    var DeletedBy: String? = null
    var DeletedOn: String? = null
    var IsDeleted: String? = null
    var CreatedBy: String? = null
    var CreatedOn: String? = null
    var IsActive: String? = null
    var IsleID: String? = null
    var AreasID: String? = null
    var SAHeaderID: String? = null
    var PositionID: String? = null
    var IsLocal: String = ""
    var WHNumber: String? = null
    var GANumber: String = ""
    var BuildingID: String? = null
    var LevelID: String? = null
    var BinID: String? = null
    var BusinessName: String = ""
    var ModifiedBy: String? = null
    var ModifiedOn: String? = null


    var SANumber: String = ""
    var GBHeaderID: String? = ""
    var GBNumber: String? = ""
}
