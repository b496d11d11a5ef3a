package com.pelronix.tkenterprise.screens

/**
 * No-op callback for dialogs that need no confirm handling.
 */
internal object CustomDropDownEmptyAction : () -> Unit {
    override fun invoke() {
    }
}
