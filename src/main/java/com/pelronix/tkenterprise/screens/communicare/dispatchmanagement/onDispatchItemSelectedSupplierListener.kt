/*
 * Declares the callback a supplier dispatch list uses to report a selected product item and
 * whether it's for editing.
 */
package com.pelronix.tkenterprise.screens.communicare.dispatchmanagement

import com.pelronix.tkenterprise.pojo.communicare.SOProductsItem

interface onDispatchItemSelectedSupplierListener {
    fun  onDispatchItemSelected(aPosition: Int, isForEdit: Boolean, aSOProductsItem : SOProductsItem?);

}
