package com.pelronix.tkenterprise.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.pelronix.tkenterprise.listener.networkInterface

/** Registered for connectivity changes: tells the screen whether the device is online now. */
class NetworkChangeReceiver(private val mListener: networkInterface) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        mListener.getNetworkStatus(NetworkManager().isInternetOn(context))
    }
}
