/*
 * A no-argument drop-down callback that does nothing when invoked.
 */
package com.pelronix.tkenterprise.utils

internal object TKSubGridFieldsCustomDropDownNoOp : () -> Unit {
    override operator fun invoke() = select()

    fun select() {

    }
}
