/*
 * Holds one process-wide MSAL single-account client, built lazily from the raw auth config
 * resource. initialzeoffice365 starts creation only while none is stored, and the listener stores
 * the result when MSAL reports it. Because creation finishes asynchronously, a call can return
 * null before the app exists, and calls made after onCreated return the stored app.
 */
package com.pelronix.tkenterprise.activity

import android.content.Context
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.utils.Logger
import com.microsoft.identity.client.IPublicClientApplication
import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.microsoft.identity.client.PublicClientApplication
import com.microsoft.identity.client.exception.MsalException

object TKOffice365 {

    var mSingleAccountApp: ISingleAccountPublicClientApplication? = null

    fun initialzeoffice365(mContext: Context): ISingleAccountPublicClientApplication? {
        try {
            if (mSingleAccountApp == null) {
                // Creation is asynchronous; the app is stored once the listener reports it
                PublicClientApplication.createSingleAccountPublicClientApplication(
                    mContext,
                    R.raw.auth_config_single_account,
                    object : IPublicClientApplication.ISingleAccountApplicationCreatedListener {
                        override fun onCreated(application: ISingleAccountPublicClientApplication) {
                            mSingleAccountApp = application
                        }

                        // A creation error is only logged, so mSingleAccountApp stays null and the
                        // next call starts creation again.
                        override fun onError(exception: MsalException) {
                            Logger().d("TKOffice365", exception.toString())
                        }
                    })
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return mSingleAccountApp
    }
}
