package com.pelronix.tkenterprise.screens

/** Confirmation alert only: OK toggles without saving. */
object IconSwitchAlertOnlyDialog : IconSwitchDialogBase(false)
