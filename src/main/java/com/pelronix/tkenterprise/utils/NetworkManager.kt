/*
 * Answers whether the device has an active network that reports itself connected, using
 * ConnectivityManager.
 */
package com.pelronix.tkenterprise.utils

import android.content.Context
import android.net.ConnectivityManager

/** Tells whether the device has a connected network. */
class NetworkManager {

    fun isInternetOn(aContext: Context?): Boolean {
        // A null context counts as offline.
        if (aContext == null) return false
        val aManager = aContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return aManager.activeNetworkInfo?.isConnected == true
    }
}
