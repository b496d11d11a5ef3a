/*
 * Invoking this action does nothing, so every view and field stays unchanged.
 */
package com.pelronix.tkenterprise.screens

internal object TKAddFormFragmentIconSwitchNoOp : () -> Unit {

    override fun invoke()
    {
        // no-op
    }

}
