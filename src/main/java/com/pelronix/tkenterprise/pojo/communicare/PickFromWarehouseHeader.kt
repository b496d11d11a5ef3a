package com.pelronix.tkenterprise.pojo.communicare

import java.io.Serializable

class PickFromWarehouseHeader : Serializable {

    var PWHHeaderID: String? = ""
    var PickedDate: String? = ""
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
    /**
     * Only IsLocal is non-nullable. IsSynced and every other field accept null, and all start as
     * "".
     */
    var IsLocal: String = ""
}
