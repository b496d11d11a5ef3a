package com.pelronix.tkenterprise.webservice

/**
 * App-wide database flags shared between the database helper and the screens.
 */
object DBCommonValues {
    /** Set when an upgrade from version 1 dropped and rebuilt every table. */
    var DBVersion: Boolean = false

    /** "1" when Settings' "sync and clear" asked for the log-out after the sync to clear the app's files too. */
    var IS_CLEAR_DATA: String = "0"

    // ---- lists ----
    /** Row highlight colour of the list's trigger builder (HighlightColour action); "" for none. */
    var mActionColor_Code: String = ""

    /** The mobile view tab whose record list was set up last. */
    var mMobileviewTabID: String? = ""

    /** Internal name of the module whose list or form is open. */
    var mModule_Name: String = ""
}
