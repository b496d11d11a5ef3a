package com.pelronix.tkenterprise.pojo.qrCode

import java.io.Serializable

/**
 * Serializable, so any field added must also be serializable.
 */
class QRSystemFields : Serializable {

    var CreatedBy: String? = null

    var CreatedOn: String? = null

    var ModifiedBy: String? = null

    var ModifiedOn: String? = null

    var AssignedTo: String? = null

    var SharedWith: String? = null

}
