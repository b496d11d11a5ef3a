/*
 * Supplies a new TKHelper on every invoke, as a () -> TKHelper function.
 */
package com.pelronix.tkenterprise.helper

internal object TKHelperFactory : () -> TKHelper {
    override fun invoke(): TKHelper {
        return TKHelper()
    }
}
