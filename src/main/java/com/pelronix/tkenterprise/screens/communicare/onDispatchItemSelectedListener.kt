/*
 * Declares the callback for a selected dispatch row, passing its position, edit flag and nullable
 * delivery-request and dispatch items.
 */
package com.pelronix.tkenterprise.screens.communicare

import com.pelronix.tkenterprise.pojo.communicare.DeliveryRequestItems
import com.pelronix.tkenterprise.pojo.communicare.DispatchItems

interface onDispatchItemSelectedListener {
    fun  onDispatchItemSelected(aPosition: Int, isForEdit: Boolean, aDeilverRequest : DeliveryRequestItems?,aDispatchItems : DispatchItems?);

}
