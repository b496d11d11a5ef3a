/*
 * Returns a new TKHelper on each call, for use wherever a factory function is expected.
 */
package com.pelronix.tkenterprise.adapter.communicare

import com.pelronix.tkenterprise.helper.TKHelper

object TKHelperProvider : () -> TKHelper {
    override fun invoke(): TKHelper {
        return TKHelper()
    }
}
