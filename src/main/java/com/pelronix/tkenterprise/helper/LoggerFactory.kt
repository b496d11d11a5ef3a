/*
 * Supplies a new Logger on every invoke, as a () -> Logger function.
 */
package com.pelronix.tkenterprise.helper

import com.pelronix.tkenterprise.utils.Logger

internal object LoggerFactory : () -> Logger {
    override fun invoke(): Logger {
        return Logger()
    }
}
