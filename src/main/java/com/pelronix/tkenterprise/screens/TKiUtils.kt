package com.pelronix.tkenterprise.screens

import android.content.Context

/** Small preference helpers. */
object TKiUtils {
    /** String stored under [key] in the app's default preferences ("" when none). */
    fun getStringFromSharedPreference(context: Context, key: String): String =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE).getString(key, "") ?: ""
}
