package com.pelronix.tkenterprise.pojo.communicare

import java.io.Serializable

/**
 * Serializable; quantities are stored as text, so parse before comparing or summing.
 */
class DeliveryRequestItems : Serializable {
    var DRItemID: String? = null
    var DRHeaderID: String? = null
    var ProductID: String? = null
    var RequestQty: String? = null
    var IsActive: String? = null
    var CreatedOn: String? = null
    var CreatedBy: String? = null
    var ModifiedOn: String? = null
    var ModifiedBy: String? = null
    var IsDeleted: String? = null
    var DeletedOn: String? = null
    var DeletedBy: String? = null
    var islProductCode: String? = ""
    var islProductDescription: String? = ""
    var islTotalQty: String? = ""
    var islDispatchQty: String? = ""
    var islPostiton: String? = ""
    var isLocaQty: String? = ""
    var IsLocal: String = ""
    /**
     * The only non-String field; a new item starts unchecked.
     */
    var islChecked: Boolean = false

}
