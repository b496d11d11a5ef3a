/*
 * Supplies TKHelper instances: the factory object builds a new one on each call, while mTKHelper
 * creates one lazily and reuses it.
 */
package com.pelronix.tkenterprise.adapter.communicare

import com.pelronix.tkenterprise.helper.TKHelper

internal object TKHelperFactory : () -> TKHelper {
    override fun invoke(): TKHelper {
        return TKHelper();
    }

}

private val mTKHelper: Lazy<TKHelper> = lazy { TKHelper() }
