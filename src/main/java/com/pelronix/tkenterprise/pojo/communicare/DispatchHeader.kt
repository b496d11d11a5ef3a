package com.pelronix.tkenterprise.pojo.communicare

import java.io.Serializable

class DispatchHeader : Serializable {



    var SalesOrderName : String? =null

    var DRNumber: String? =null

    var BusinessID: String? =null
    var OrderNumber: String? =null
    var DPNumber: String? =null



    var Statusde: String? =null

    /**
     * From here down, fields start as "" rather than null, so an unset value reads as empty text;
     * the last three are non-nullable.
     */
    var DRHeaderID: String? =""

    var DPDate: String? =""

    var DPHeaderID : String? =""

    var Status : String? =""

    var IsActive : String? =""

    var CreatedOn: String? =""

    var CreatedBy: String? =""

    var ModifiedOn: String? =""

    var ModifiedBy: String? =""

    var IsDeleted: String? =""

    var DeletedOn: String? =""

    var DeletedBy: String? =""


    var IsLocal: String = ""
    var SalesOrderID: String = ""
    var AssignTo: String = ""




}
