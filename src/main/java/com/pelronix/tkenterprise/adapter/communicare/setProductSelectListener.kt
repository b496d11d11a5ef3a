/*
 * Callback receiving a row position and the DispatchItemsPick chosen there.
 */
package com.pelronix.tkenterprise.adapter.communicare

import com.pelronix.tkenterprise.pojo.communicare.DispatchItemsPick

 interface setProductSelectListener {
     fun onProductSelectListener(aPostion:Int, aDispatchItemsPick: DispatchItemsPick)
}
