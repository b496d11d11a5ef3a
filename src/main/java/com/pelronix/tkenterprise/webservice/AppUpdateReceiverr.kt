/*
 * Handles an incoming broadcast by adjusting the stored preferences in TKPrefs, after first
 * calling clearRetain.
 */
package com.pelronix.tkenterprise.webservice

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.pelronix.tkenterprise.preference.TKPrefs

class AppUpdateReceiverr : BroadcastReceiver() {

    companion object {
        private const val MODULE = "AppUpdate"
    }

    override fun onReceive(context: Context, intent: Intent) {
        Log.d(MODULE, "onReceive");
        TKPrefs.clearRetain()
        // If remember_status is true, only login_status is set to false; otherwise TKPrefs.clear()
        // is called and applied.
        if (TKPrefs.getBoolean("remember_status", false)) {
            TKPrefs.putBoolean("login_status", false)
        } else {
            TKPrefs.clear().apply()
        }
    }
}
