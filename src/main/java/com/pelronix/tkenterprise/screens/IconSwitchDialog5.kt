package com.pelronix.tkenterprise.screens

/** Confirmation alert only: OK toggles without saving. */
object IconSwitchDialog5 : IconSwitchDialogBase(false)
