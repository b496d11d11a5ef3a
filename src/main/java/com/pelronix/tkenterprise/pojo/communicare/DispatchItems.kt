package com.pelronix.tkenterprise.pojo.communicare

import java.io.Serializable

class DispatchItems : Serializable {



    var DPHeaderID : String? =null
    var DRItemID: String? =null
    var DPItemID : String? =null

    var DRHeaderID: String? =null




    var IsActive: String? =null
    var CreatedOn: String? =null

    var CreatedBy : String? =null

    var ModifiedOn: String? =null

    var ModifiedBy: String? =null

    var IsDeleted: String? =null

    var DeletedOn: String? =null

    var DeletedBy: String? =null

    /**
     * IsLocal, SalesOrderID and SOProductsID can never be null and start empty; AssignTo also
     * starts empty but still accepts null.
     */
    var IsLocal: String = ""
     var SalesOrderID: String = ""
     var SOProductsID: String = ""
     var AssignTo: String? = ""


}
