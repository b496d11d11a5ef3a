/*
 * Supplies a new TKHelper on each call by acting as a zero-argument function object.
 */
package com.pelronix.tkenterprise.utils.appmenulink

import com.pelronix.tkenterprise.helper.TKHelper

internal object TKAppMenuLinkTKHelperProvider : () -> TKHelper {
    override fun invoke(): TKHelper = TKHelper()
}
