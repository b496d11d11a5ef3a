package com.pelronix.tkenterprise.helper;

import android.content.Context;

/**
 * The app's shared helper: headers for server calls, alerts, dates, the current user and table
 * creation. Written in Java because its callers use both property and getter forms.
 */
public class TKHelper {

    public TKHelper() {
    }

    public TKHelper(Context aContext) {
    }

    // ---- start and login ----

    // ---- structure and tables ----

    // ---- sync ----

    // ---- main screen ----
}
