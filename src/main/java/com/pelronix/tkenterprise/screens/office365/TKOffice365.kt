/*
 * Silently signs in a single Microsoft account on a repeating timer and saves the returned access
 * token and its expiry in preferences. Construction starts asynchronous creation of the MSAL
 * single-account client from config.json in the external app directory. It also builds the
 * authority URL from the Office365AuthorityID settings row. checkRefreshToken then runs a
 * main-thread loop every five minutes; when its time and network checks pass, the loop calls
 * loadAccount, which looks up the current account and requests a token silently. The client field
 * is filled only when MSAL reports creation through its listener, so the loop depends on that
 * callback having arrived.
 */
package com.pelronix.tkenterprise.screens.office365

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.Settings
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.Logger
import com.pelronix.tkenterprise.utils.NetworkManager
import com.microsoft.identity.client.AuthenticationCallback
import com.microsoft.identity.client.IAccount
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.IPublicClientApplication
import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.microsoft.identity.client.PublicClientApplication
import com.microsoft.identity.client.exception.MsalClientException
import com.microsoft.identity.client.exception.MsalException
import com.microsoft.identity.client.exception.MsalServiceException
import com.microsoft.identity.client.exception.MsalUiRequiredException
import java.io.File

class TKOffice365(val mContext: Context, val tkMainActivity: TKMainActivity) {

    val TAG = TKOffice365::class.java.name
    /**
     * These helpers are lazy, so each is built on first use; mTKDbHelper is first needed in init
     * to read settings.
     */
    val mLogger: Logger by lazy { Logger() }
    val mTKHelper: TKHelper by lazy { TKHelper() }
    val mTKDbHelper: TKDbHelper by lazy { TKDbHelper(mContext) }
    /**
     * Passed as the authority to every silent token request. It is set in init only when the
     * settings table returns at least one Office365AuthorityID row, using the first row's field
     * value.
     */
    private var AUTHORITY = ""

    /**
     * Assigned by the creation listener in initialzeoffice365 once MSAL finishes, not by the
     * creation call itself.
     */
    var mSingleAccountApp: ISingleAccountPublicClientApplication? = null

    var mFilePath:File? = null

    /**
     * Bound to the main looper, so the refresh runnable and the loadAccount calls it makes run on
     * the UI thread.
     */
    private val mRefreshHandler = Handler(Looper.getMainLooper())

    init {

        // The path is the directory returned by TKHelper plus a config.json child; client creation
        // is attempted only if that file exists.
        mFilePath = File("" + TKHelper().getExternalPathDirectory(mContext)+ File.separator + "config.json")
        if (mFilePath!!.exists()) {
            initialzeoffice365(mFilePath!!)
        }

        val settingsList = mTKDbHelper.getSettingsInfo("Settings", "Office365AuthorityID")
        if (!settingsList.isNullOrEmpty()) {
            val mSettings: Settings = settingsList[0]
            AUTHORITY = "https://login.microsoftonline.com/${mSettings.fieldValue ?: ""}"
        }
    }

    private fun initialzeoffice365(aSSOFile: File) {
        try {
            if (aSSOFile.exists()) {
                // Creation is asynchronous: this call returns before onCreated runs, and the
                // listener then either stores the client or logs the MsalException.
                PublicClientApplication.createSingleAccountPublicClientApplication(mContext, aSSOFile,
                object: IPublicClientApplication.ISingleAccountApplicationCreatedListener {
                    override fun onCreated(application: ISingleAccountPublicClientApplication) {
                        mSingleAccountApp = application
                        Log.e("Filenot", "inside Try")
                    }

                    override fun onError(exception: MsalException) {
                        mLogger.d(TAG, exception.toString())
                        Log.e("Filenot", "exception")
                    }
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Recreates the client from the config file when none is held yet, then asks MSAL for the
     * signed-in account. Only when an account is present does it request a token without UI, and
     * getAuthSilentCallback handles the outcome.
     */
    private fun loadAccount() {
        try {
            if (mSingleAccountApp == null) {
                if (mFilePath != null) {
                    if (mFilePath!!.exists()) {
                        initialzeoffice365(mFilePath!!)
                    }
                }
            }
            mSingleAccountApp!!.getCurrentAccountAsync(object: ISingleAccountPublicClientApplication.CurrentAccountCallback {
                override fun onAccountLoaded(activeAccount: IAccount?) {
                    mLogger.d(TAG,"sign in")
                    if (activeAccount != null) {
                        mSingleAccountApp!!.acquireTokenSilentAsync(getScopes(), AUTHORITY, getAuthSilentCallback())
                    }
                }

                // Fires when the cached account differs from the one MSAL last reported; a null
                // current account means no one is signed in, which is only logged.
                override fun onAccountChanged(priorAccount: IAccount?, currentAccount: IAccount?) {
                    if (currentAccount == null) {
                        mLogger.d(TAG,"not sign in")
                    }
                }

                override fun onError(exception: MsalException) {
                    mLogger.d(TAG,"Authentication failed: $exception")
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getScopes(): Array<String> {
        var SCOPESId = "user.read"
        // Lowercases the scope string, splits it on spaces and drops trailing empty pieces; the
        // fixed "user.read" yields the one-element array ["user.read"].
        var SCOPES_ARRAY = SCOPESId.toLowerCase().split(" ".toRegex()).dropLastWhile { it.isEmpty() }
        return SCOPES_ARRAY.toTypedArray()
    }

    /**
     * Starts the token refresh loop at once; calling it again restarts the loop from that moment.
     */
    fun checkRefreshToken() {
        try {
            // Each call replaces any earlier loop on the main thread.
            mRefreshHandler.removeCallbacksAndMessages(null)
            mRefreshHandler.post(object : Runnable {
                override fun run() {
                    // Ends the loop for good once the activity is destroyed, because returning
                    // here skips the postDelayed below.
                    if (tkMainActivity.isDestroyed) {
                        return
                    }
                    if (mTKHelper.convertLongToTime() && NetworkManager().isInternetOn(mContext)) {
                        // API Call to get access token
                        loadAccount()
                    }
                    // Reschedules this same runnable after 5 * 60 * 1000 = 300000 ms, five
                    // minutes, whether or not a token was requested this round.
                    mRefreshHandler.postDelayed(this, 5 * 60 * 1000L)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a new callback for each silent request. On success it writes the expiry and access
     * token to TKPrefs; on error or cancel it only logs.
     */
    private fun getAuthSilentCallback(): AuthenticationCallback {
        return object: AuthenticationCallback {
            override fun onSuccess(authenticationResult: IAuthenticationResult) {
                /* Successfully got a token */
                Log.d(TAG, "Successfully authenticated")
                mLogger.d(TAG,"Successfully authenticated")
                // Logs only whether an id_token claim is present, not the token itself.
                mLogger.d(TAG,"ID Token received: ${authenticationResult.account.claims!!["id_token"] != null}")
                mLogger.d(TAG,"Expiry: ${authenticationResult.expiresOn}")
                // The expiry is stored as the Date's toString text, so any reader must parse that
                // format.
                TKPrefs.putString("Office365Expiry", authenticationResult.expiresOn.toString())
                TKPrefs.putString("Office365_AccessToken", authenticationResult.accessToken)
            }

            override fun onError(exception: MsalException) {
                Log.d(TAG, "Authentication failed: $exception")
                if (exception is MsalClientException) {
                    // Exception inside MSAL
                } else if (exception is MsalServiceException) {
                    // Exception when communicating with the STS, likely config issue
                } else if (exception is MsalUiRequiredException) {
                    // Tokens expired or no session
                }
            }

            override fun onCancel() {
                Log.d(TAG, "User cancelled login.")
            }
        }
    }


}
