/*
 * Holds a lambda that builds a new TKHelper each time it is invoked.
 */
package com.pelronix.tkenterprise.adapter.communicare

import com.pelronix.tkenterprise.helper.TKHelper

internal val MTKHelperInitializer = { TKHelper() }
