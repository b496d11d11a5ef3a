package com.pelronix.tkenterprise.screens

// Does nothing
@Suppress("LocalVariableName")
internal val IconButtonSwitchNoOpAction = {
}
