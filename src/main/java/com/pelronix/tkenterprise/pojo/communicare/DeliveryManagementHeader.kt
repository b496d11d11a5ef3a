package com.pelronix.tkenterprise.pojo.communicare

/**
 * Every field defaults to an empty string, so a new header never reads null until null is
 * assigned.
 */
class DeliveryManagementHeader {

    var DMHeaderID: String? = ""
    var DPHeaderID: String? = ""
    var DMNumber: String? = ""
    /**
     * Two signature slots, each pairing a file name with a person name.
     */
    var SignFileName1: String? = ""
    var SignPersonName1: String? = ""
    var SignFileName2: String? = ""
    var SignPersonName2: String? = ""
    var Notes: String? = ""
    var IsActive: String? = ""
    var CreatedOn: String? = ""
    var CreatedBy: String? = ""
    var ModifiedOn: String? = ""
    var ModifiedBy: String? = ""
    var IsDeleted: String? = ""
    var DeletedOn: String? = ""
    var DeletedBy: String? = ""
    var IsLocal: String? = ""
    var DeliverytoName: String? = ""
    var DeliverytoContact: String? = ""
    var DeliverytoSign: String? = ""
}
