package com.pelronix.tkenterprise.pojo.communicare

/**
 * Not Serializable, unlike the other dispatch classes here, so it cannot go where a Serializable
 * is required.
 */
class DispatchDeliveryItem {



    var ProductsName : String? =null

    var ProductDescription : String? =null

    /**
     * Quantities are held as text and may be null, so they must be parsed before any arithmetic.
     */
    var DispatchQty: String? =null
    var DeliveryQty: String? =null

    var DPItemID: String? =null

    var DPHeaderID: String? =null
    var isChecked=false




}
