package com.pelronix.tkenterprise.screens

/**
 * No-op callback for drop-downs that need no select handling.
 */
internal object CustomDropDownEmptyAction : () -> Unit {
    override fun invoke() {        // custom drop down empty function
    }
}
