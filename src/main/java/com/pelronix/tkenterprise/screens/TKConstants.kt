package com.pelronix.tkenterprise.screens

/** Preference keys of the record screens. */
object TKConstants {
    /** This device's mobile ID (sent as SourceID in copied record links). */
    const val KEY_MOBILE_ID = "MobileID"
}
