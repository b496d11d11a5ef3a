/*
 * Single-method callback that receives a tab id string and the related Module object.
 */
package com.pelronix.tkenterprise.screens

import com.pelronix.tkenterprise.pojo.Module

interface onFormUpdatedAndEditListener {
    fun onFormUpdatedAndEdit(passTabId: String, mPassObject: Module)
}
