/*
 * An empty click handler; invoking it has no effect.
 */
package com.pelronix.tkenterprise.screens

@Suppress("LocalVariableName")
internal val IconSwitchNoOpAction = {
    //do nothing
}
