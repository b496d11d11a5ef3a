package com.pelronix.tkenterprise.pojo.communicare

import java.io.Serializable

/**
 * Serializable, so a whole order can be passed as a single value.
 */
class SalesOrder : Serializable {

    var SalesOrderID: String? = ""
    var AssignedTo: String? = ""
    var StatusID: String? = ""
    var Status: String? = ""
    var OrderNumber: String? = ""
    var SalesOrderName: String? = ""
    var Customer: String? = ""
    var CustomerContact: String? = ""
    var Address: String? = ""
    var Phone: String? = ""
    var Email: String? = ""
    var OrderDate: String? = ""
    var CreatedOn: String? = ""
    /**
     * The order's products are stored as a single string, not as a list of items.
     */
    var SOProducts: String? = ""
    var islFormatedData: String? = ""
    var islBusinessName: String? = ""
    var Statusde: String? = ""
}
