package com.pelronix.tkenterprise.pojo.communicare

import java.io.Serializable

/**
 * Serializable, so any field added must be serializable too; all current fields are Strings.
 */
class DeliveryRequestHeader : Serializable {
    var DRHeaderID: String? = null
    /**
     * Non-null and empty by default, unlike the nullable fields around it.
     */
    var IsLocal: String = ""
    var DRNumber: String? = null
    var DPNumber: String? = null
    var DeliverytoName: String? = null
    var DeliverytoContact: String? = null
    var DeliverytoAddress: String? = null
    var SalesOrderID: String? = null
    var DRDate: String? = null
    var Note: String? = null
    var IsActive: String? = null
    var CreatedOn: String? = null
    var CreatedBy: String? = null
    var ModifiedOn: String? = null
    var ModifiedBy: String? = null
    var IsDeleted: String? = null
    var DeletedOn: String? = null
    var DeletedBy: String? = null
    var Status: String? = null
    var Statusde: String? = "";
    var DPHeaderID: String? = null
    var DPDate: String? = null
    var BusinessID: String? = null
    var Address: String? = null
    /**
     * The isl fields and Statusde start empty rather than null.
     */
    var islBusinessName: String? = ""
    var islFormatedData: String? = ""

}
