package com.pelronix.tkenterprise.pojo.communicare

import java.io.Serializable

class MoveInsideWHHeader : Serializable {

    /**
     * Fields default to empty strings, not null. Gson drops null fields by default, so an unset
     * field is written as "".
     */
    var MIWHHeaderID: String? = ""
    var MovedDate: String? = ""
    var AreasID: String? = ""
    var BuildingID: String? = ""
    var IsleID: String? = ""
    var LevelID: String? = ""
    var BinID: String? = ""
    var PositionID: String? = ""
    var IsActive: String? = ""
    var CreatedOn: String? = ""
    var CreatedBy: String? = ""
    var ModifiedOn: String? = ""
    var ModifiedBy: String? = ""
    var IsDeleted: String? = ""
    var DeletedOn: String? = ""
    var DeletedBy: String? = ""
    var IsSynced: String? = ""
    var IsLocal: String = ""

}
