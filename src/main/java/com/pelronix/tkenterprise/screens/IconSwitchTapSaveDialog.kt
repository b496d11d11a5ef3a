package com.pelronix.tkenterprise.screens

/** Tap-to-save only: OK toggles and saves the record. */
object IconSwitchTapSaveDialog : IconSwitchDialogBase(true)
