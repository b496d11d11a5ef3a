package com.pelronix.tkenterprise.pojo.communicare

import java.io.Serializable

class ShipmentArrivalCollectionHeader : Serializable {

    /**
     * Most fields start as null, so a value missing from the source stays null.
     */
    var BatchNumber: String? = null
    var CSHeaderID: String? = null
    var CollectedBy: String? = null
    var CollectedOn: String? = null
    var CreatedBy: String? = null
    var CreatedOn: String? = null
    var DeletedBy: String? = null
    var DeletedOn: String? = null
    var IsActive: String? = null
    var IsArrived: String? = null
    var IsCollected: String? = null
    var IsDeleted: String? = null
    var ModifiedBy: String? = null
    var ModifiedOn: String? = null
    var Notes: String? = null
    var SAHeaderID: String? = null
    var SANumber: String? = null
    var SignFileName1: String? = null
    var SignFileName2: String? = null
    var SignPersonName1: String? = null
    var SignPersonName2: String? = null
    /**
     * IsLocal and CSNumber are non-null and start empty, so Kotlin callers need no null check.
     */
    var IsLocal: String = ""
    var CSNumber: String = ""
    var NoOfPallets: String? = ""
    var NoOfBoxes: String? = ""
    var CustName: String? = ""
    var CustPhoneNumber: String? = ""
    var CustomerAddress: String? = ""
    var Status: String? = ""

}
