/*
 * Click action that does nothing, for switches that need a () -> Unit.
 */
package com.pelronix.tkenterprise.screens

internal object IconButtonSwitchEmptyAction : () -> Unit {
    override fun invoke() {
    }
}
