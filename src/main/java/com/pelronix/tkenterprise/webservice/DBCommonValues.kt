package com.pelronix.tkenterprise.webservice

/**
 * App-wide database flags shared between the database helper and the screens.
 */
object DBCommonValues {
    /** Set when an upgrade from version 1 dropped and rebuilt every table. */
    var DBVersion: Boolean = false

    /** "1" when Settings' "sync and clear" asked for the log-out after the sync to clear the app's files too. */
    var IS_CLEAR_DATA: String = "0"
}
