/*
 * A shared callback that does nothing when invoked.
 */
package com.pelronix.tkenterprise.screens

object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
