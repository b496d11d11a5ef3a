/*
 * Callback with the same shape, taking a position and a DispatchItemsPick.
 */
package com.pelronix.tkenterprise.adapter.communicare

import com.pelronix.tkenterprise.pojo.communicare.DispatchItemsPick

 interface setProductsSelectListener {
     fun onProductSelectListener(aPostion:Int, aDispatchItemsPick: DispatchItemsPick)
}
