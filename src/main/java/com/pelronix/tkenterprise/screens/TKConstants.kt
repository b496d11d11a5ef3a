package com.pelronix.tkenterprise.screens

/** Preference keys used by the form screens. */
object TKConstants {
    /** Preference holding this device's mobile ID, sent as SourceID. */
    const val KEY_MOBILE_ID = "MobileID"
}
