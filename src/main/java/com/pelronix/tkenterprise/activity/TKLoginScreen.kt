/*
 * Runs the sign-in screen: it checks the site address, loads that site's settings to pick a login
 * mode, signs the user in by one of three routes, and then either opens OTP verification or starts
 * a first sync and waits for its broadcast. Losing focus on the site field saves the trimmed URL
 * to TKPrefs, points TKApiClient at it and calls callSiteSettings, which sets mLoginMode and the
 * office button. The plain button runs validateFields, callLogin and checkLoginResponse. The
 * office button runs logoutAccount, loadAccount, the MSAL callback, callGraphAPI,
 * callOffice365Login and checkLoginResponse, or it hands off to TKLoginWindowsAD. The activity's
 * shared state is mProgressDialog, mLoginMode, mSingleAccountApp and the TKPrefs keys.
 */
package com.pelronix.tkenterprise.activity

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf

import com.downloader.PRDownloader
import com.downloader.PRDownloaderConfig
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.apiUtils.TKApiClient
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.TKMediaUtils
import com.pelronix.tkenterprise.pojo.GlobalSettings.Globalsetting
import com.pelronix.tkenterprise.pojo.LoginResponse
import com.pelronix.tkenterprise.pojo.sitesettings.TKSiteSettings
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.Crypto
import com.pelronix.tkenterprise.utils.Logger
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.pelronix.tkenterprise.webservice.CommonValues
import com.pelronix.tkenterprise.webservice.SyncWorker
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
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
import java.io.FileWriter
import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TKLoginScreen : AppCompatActivity(), CommonValues {


    val TAG = "TKLoginScreen"
    private var mContext: Context? = null
    private var mSiteURLEDT: TextInputEditText? = null
    private var mUsernameEDT: TextInputEditText? = null
    private var mPasswordEDT: TextInputEditText? = null
    private var mLoginBTN: Button? = null
    private var mRememberPasswordCB: CheckBox? = null
    private var mForgotPasswordTXT: TextView? = null
    private lateinit var mHelper: TKHelper
    private lateinit var mProgressDialog: TKProgressDialog
    private var mMainLay: RelativeLayout? = null
    /**
     * Key passed to Crypto both when encrypting the password in callLogin and when decrypting the
     * Azure client and tenant IDs in makeJSON, so both uses depend on this one value.
     */
    val G_SECRET_KEY = "YOUR_SECRET_KEY_"
    private var mDBHelper: TKDbHelper? = null

    private var mLoginSiteUrlTL: TextInputLayout? = null
    private var mUsernameTL: TextInputLayout? = null
    private var myPwdTL: TextInputLayout? = null
    private var remember_password_TXT: TextView? = null

    val mLogger = Logger()
    var aPushID = ""
    /**
     * Login mode ID from the last site-settings response. It starts empty, and while it matches
     * neither mode the office button handler does nothing after its URL checks.
     */
    var mLoginMode = ""
    /**
     * Set from initialzeoffice365's onCreated callback, so it stays null until MSAL finishes
     * building the app from config.json; the office button returns early while it is null.
     */
    var mSingleAccountApp: ISingleAccountPublicClientApplication? = null
    private val AUTHORITY = "https://login.microsoftonline.com/YOUR_TENANT_ID"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStatusBarColor exists only from API 21, so the status bar is coloured only on those
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = this.getWindow()
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        setContentView(R.layout.activity_login)
        // The action string must match the one the sync broadcasts carry. This registration is
        // paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
        // the activity.
        val filter = IntentFilter("TKV2_BROADCAST_SYNC_WORK_STATUS")
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(mSyncProcessReceiver, filter)
        init()


    }

    /**
     * The order matters: mContext, mHelper, mDBHelper and mProgressDialog must be assigned before
     * isRemCredentials and the listeners run, because those paths use them with !! or as lateinit
     * and can call callSiteSettings right away.
     */
    private fun init() {
        this.mContext = this
        mHelper = TKHelper()
        mDBHelper = TKDbHelper(mContext!!)
        mMainLay = findViewById<RelativeLayout>(R.id.login_main_LAY)
        mSiteURLEDT = findViewById<TextInputEditText>(R.id.login_site_url)
        mUsernameEDT = findViewById<TextInputEditText>(R.id.login_username)
        mPasswordEDT = findViewById<TextInputEditText>(R.id.login_password)
        mLoginBTN = findViewById<Button>(R.id.login_button)
        mRememberPasswordCB = findViewById<CheckBox>(R.id.login_remember_password_CB)
        mForgotPasswordTXT = findViewById<TextView>(R.id.login_forgot_password)
        remember_password_TXT = findViewById<TextView>(R.id.remember_password_TXT)

        mLoginSiteUrlTL = findViewById<TextInputLayout>(R.id.login_site_url_lay)
        mUsernameTL = findViewById<TextInputLayout>(R.id.login_username_lay)
        myPwdTL = findViewById<TextInputLayout>(R.id.login_password_lay)


        mProgressDialog = TKProgressDialog(mContext!!)
        val logo = findViewById<View>(R.id.login_logo) as ImageView
        logo.setImageResource(R.drawable.ic_logo)

        // Both PRDownloader timeouts are 30000 ms, that is 30 seconds each for connecting and
        // reading.
        val config = PRDownloaderConfig.newBuilder()
            .setReadTimeout(30000)
            .setConnectTimeout(30000)
            .build()
        PRDownloader.initialize(mContext, config)

        // Puts the cursor after any existing text; for an empty field the length falls back to 0.
        mSiteURLEDT?.setSelection(mSiteURLEDT?.text?.length ?: 0)
        // Dexter shows the runtime permission prompt, and GlobalSetting then styles the three
        // input fields from any stored global settings.
        requestPermission()
        GlobalSetting()

        /**** Remember username and password ****/
        isRemCredentials()

        /****** click listener ********/
        clickListener()
        focusChangeListener()
    }

    /**
     * Focus loss on the site field is what triggers the site-settings fetch in the manual flow,
     * and focus gain reapplies the stored styling. Exceptions thrown inside the listener are
     * printed and swallowed.
     */
    private fun focusChangeListener() {
        mSiteURLEDT?.setOnFocusChangeListener { view, hasFocus ->

            try {
                if (!hasFocus) {

                    val isInternetOn = NetworkManager().isInternetOn(mContext!!)
                    if (isInternetOn) {

                        // The listener reads the field itself instead of using view, so it always
                        // checks the current text of mSiteURLEDT.
                        val mCheckSiteURL = mSiteURLEDT?.text.toString()

                        val isValidURL = isValidURL(mCheckSiteURL.trim())
                        if (!isValidURL) {

                            mHelper.hideKeyboard(mContext!!)
                            mHelper.showAlert(
                                mContext!!, mMainLay!!,
                                "Enter the valid Web address!", ALERT_FAILURE
                            )
                        } else {

                            val mSiteURL: String = mSiteURLEDT?.text.toString()
                            // The URL is trimmed, stored and then read back from TKPrefs, so the
                            // saved preference and the API client base URL always match.
                            TKPrefs.putString("login_siteURL", mSiteURL.trim())

                            TKApiClient.changeApiBaseUrl(
                                TKPrefs.getString("login_siteURL", "")!!
                            )

                            // Call
                            if (writePermission()) {
                                TKMediaUtils(this).createAppFolders()
                                callSiteSettings()
                            } else {
                                requestPermissions(
                                    arrayOf(
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                    ),
                                    123
                                )
                            }

                        }
                    } else {
                        mHelper.hideKeyboard(mContext!!)
                        mHelper.showAlert(mContext!!, mMainLay!!, "You're in offline", ALERT_FAILURE)
                    }
                } else {
                    // On focus gain the field's title, value font and colour are reapplied from
                    // the stored global settings.
                    GlobalSettingcolorandfont(
                        mSiteURLEDT as TextInputEditText,
                        mLoginSiteUrlTL as TextInputLayout,
                        remember_password_TXT as TextView
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns true only when both write and read storage are granted. Write is checked first, so a
     * missing write grant returns false without checking read.
     */
    fun writePermission(): Boolean {
        if (ContextCompat.checkSelfPermission(
                mContext!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return false
        }
        return ContextCompat.checkSelfPermission(
            mContext!!,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED

    }

    /**
     * Runs only when a previous successful login saved remember_status as true. It refills the
     * three fields from TKPrefs and fetches site settings at once. Unlike the focus path, it does
     * not check storage permission first.
     */
    private fun isRemCredentials() {
        try {
            if (TKPrefs.getBoolean("remember_status", false)) {
                mSiteURLEDT?.setText(TKPrefs.getString("login_siteURL", ""))
                mUsernameEDT?.setText(TKPrefs.getString("login_username", ""))
                mPasswordEDT?.setText(TKPrefs.getString("login_password", ""))
                mRememberPasswordCB?.isChecked = true
                callSiteSettings()
                // Styling is applied again after the fields are filled with the saved values.
                GlobalSetting()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Wires both buttons. The plain button needs all fields; the office button needs only a valid
     * site URL unless the active mode is the one that forwards credentials to TKLoginWindowsAD.
     */
    private fun clickListener() {

        // Login Button Click listener
        findViewById<Button>(R.id.login_button).setOnClickListener {
            try {
                // validateFields shows its own alert for whichever check failed, so a false result
                // needs no further handling here.
                if (validateFields()) {

                    var isInternetOn = NetworkManager().isInternetOn(mContext!!)
                    if (isInternetOn) {

                        //get and save site URL
                        var mSiteURL: String = mSiteURLEDT?.text.toString()
                        // The URL is saved and applied to TKApiClient before callLogin, so the
                        // login request goes to the address now in the field.
                        TKPrefs.putString("login_siteURL", mSiteURL.trim())
                        TKApiClient.changeApiBaseUrl(TKPrefs.getString("login_siteURL", "")!!)
                        Logger().e(
                            "qwerty",
                            (TKPrefs.getString("NotificationSyncTime", "")).toString()
                        )

                        callLogin()
                    } else {
                        mHelper.showAlert(mContext!!, mMainLay!!, "You're offline", ALERT_FAILURE)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        // Office / Windows AD login button click listener
        findViewById<Button>(R.id.login_office_button).setOnClickListener {
            try {

                // Only the site URL is required here, because the MSAL route takes credentials
                // from its own sign-in UI.
                val isValidSiteURL: Boolean = getTextValue(mSiteURLEDT!!)
                if (!isValidSiteURL) {
                    mHelper.showAlert(
                        mContext!!, mMainLay!!, "Site URL is Empty!",
                        ALERT_FAILURE
                    )

                } else {
                    val status = isValidURL(mSiteURLEDT?.text.toString().trim())
                    if (!status) {
                        mHelper.showAlert(
                            mContext!!, mMainLay!!, "Enter the valid Web address!",
                            ALERT_FAILURE
                        )
                    } else {
                        // MSAL route. It needs network and a built mSingleAccountApp. It signs out
                        // first, so every press goes through loadAccount, which then chooses
                        // between signIn and acquireToken.
                        if (mLoginMode.equals("12100000-0000-0000-0000-121000000002", true)) {

                            if (NetworkManager().isInternetOn(mContext!!)) {

                                // If MSAL has not finished building the app (or failed), the press
                                // is ignored with no alert.
                                if (mSingleAccountApp == null) {
                                    return@setOnClickListener
                                }
                                if (mSingleAccountApp != null) {
                                    logoutAccount()
                                }
                            } else {
                                mHelper.showAlert(
                                    mContext!!, mMainLay!!, "You're in offline",
                                    ALERT_FAILURE
                                )
                            }
                        } else if (mLoginMode.equals(
                                "12100000-0000-0000-0000-121000000003",
                                true
                            )
                        ) {
                            // This mode runs the same full validation as the plain button, saves
                            // and applies the URL, then hands the credentials to TKLoginWindowsAD.
                            if (validateFields()) {
                                if (NetworkManager().isInternetOn(mContext!!)) {

                                    var mSiteURL: String = mSiteURLEDT?.text.toString()
                                    TKPrefs.putString(
                                        "login_siteURL",
                                        mSiteURL.trim()
                                    )
                                    TKApiClient.changeApiBaseUrl(
                                        TKPrefs.getString(
                                            "login_siteURL",
                                            ""
                                        )!!
                                    )
                                    Logger().e(
                                        "qwerty",
                                        TKPrefs.getString("NotificationSyncTime", "").toString()
                                    )


                                    val mUsername = mUsernameEDT?.text.toString().trim()
                                    // The username is trimmed but the password is sent exactly as
                                    // typed, which matches callLogin.
                                    val mPassword = mPasswordEDT?.text.toString()


                                    val tkLoginAd = TKLoginWindowsAD(mContext!!)
                                    val remembr_pwd =
                                        findViewById<AppCompatCheckBox>(R.id.login_remember_password_CB)
                                    // The checkbox and root layout are passed along, so
                                    // TKLoginWindowsAD can read the remember choice and show its
                                    // own alerts.
                                    tkLoginAd.callWindowsADLogin(
                                        mUsername,
                                        mPassword,
                                        remembr_pwd,
                                        mMainLay
                                    )


                                } else {
                                    mHelper.showAlert(
                                        mContext!!,
                                        mMainLay!!,
                                        "You're in offline",
                                        ALERT_FAILURE
                                    )
                                }
                            }
                        }
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**** Requesting Storage permissions ****/
    private fun requestPermission() {
        try {
            // Requests storage, camera, location and call permissions in one prompt.
            // onPermissionsChecked ignores the report, so a denial does not stop the screen.
            // Storage is checked again later by writePermission before folders are created.
            Dexter.withActivity(this)
                .withPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.CALL_PHONE,
                )
                .withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                    }

                    override fun onPermissionRationaleShouldBeShown(
                        permissions: MutableList<PermissionRequest>?,
                        token: PermissionToken?
                    ) {
                        // Continuing the token lets the system dialog appear even when a rationale
                        // would normally be shown first.
                        token?.continuePermissionRequest()
                    }
                })
                .withErrorListener { error ->
                    Toast.makeText(
                        mContext,
                        "Error occurred! ",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                .onSameThread()
                .check()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**** validateFields method ****/
    private fun validateFields(): Boolean {
        try {
            val isValidSiteURL: Boolean = getTextValue(mSiteURLEDT!!)
            if (!isValidSiteURL) {
                mHelper.showAlert(
                    mContext!!, mMainLay!!, "Site URL is Empty!",
                    ALERT_FAILURE
                )
                return false

            } else {
                val isValidUser: Boolean = getTextValue(mUsernameEDT!!)
                if (!isValidUser) {
                    mHelper.showAlert(
                        mContext!!, mMainLay!!, "Username is Empty!",
                        ALERT_FAILURE
                    )
                    return false

                } else {

                    val isValidPassword: Boolean = getTextValue(mPasswordEDT!!)
                    if (!isValidPassword) {
                        // The visibility toggle is disabled while the password is empty, and the
                        // watcher below turns it back on once any character is typed. A new
                        // watcher is attached on each failed password check.
                        findViewById<TextInputLayout>(R.id.login_password_lay)?.isPasswordVisibilityToggleEnabled =
                            false
                        mHelper.showAlert(
                            mContext!!, mMainLay!!, "Password is Empty!",
                            ALERT_FAILURE
                        )

                        mPasswordEDT?.addTextChangedListener(object : TextWatcher {
                            override fun beforeTextChanged(
                                p0: CharSequence?,
                                p1: Int,
                                p2: Int,
                                p3: Int
                            ) {

                            }

                            override fun onTextChanged(
                                p0: CharSequence?,
                                p1: Int,
                                p2: Int,
                                p3: Int
                            ) {

                            }

                            override fun afterTextChanged(editable: Editable?) {
                                val length: Int? = editable?.length
                                if (length!! > 0) {
                                    findViewById<TextInputLayout>(R.id.login_password_lay)?.isPasswordVisibilityToggleEnabled =
                                        true
                                }
                            }
                        })

                        return false

                    } else {
                        // The format check comes last, so a malformed URL is reported only after
                        // all three fields are non-blank.
                        var mCheckSiteURL = mSiteURLEDT?.text.toString()

                        val isValidURL = isValidURL(mCheckSiteURL.trim())
                        if (!isValidURL) {
                            mHelper.showAlert(
                                mContext!!, mMainLay!!, "Enter the valid Web address!",
                                ALERT_FAILURE
                            )
                            return false

                        } else {
                            return true
                        }

                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }


    /**** getTextValue ****/
    private fun getTextValue(aEditText: TextInputEditText): Boolean {
        var mTextValue = aEditText.text.toString()
        if (mTextValue.trim() == "") {
            return false
        }
        return true
    }


    /**** Valid URL ****/
    private fun isValidURL(target: CharSequence): Boolean {
        if (TextUtils.isEmpty(target))
            return false

        return if (Patterns.WEB_URL.matcher(target).matches()) {

            target.toString().toHttpUrlOrNull() != null
        } else false
    }


    /**** call login Service ****/
    private fun callLogin() {
        try {
            mProgressDialog.setMessage("Loading...")
            mProgressDialog.show()
            mProgressDialog.setCancelable(false)

            val mCrypto = Crypto()

            // The typed password is encrypted with Crypto before it goes into the request body;
            // the username is trimmed.
            val mEncPassword: String =
                mCrypto.encrypt(mPasswordEDT?.text.toString(), G_SECRET_KEY)
            val obj = JsonObject()
            obj.addProperty("UserName", mUsernameEDT?.text.toString().trim())
            obj.addProperty("Password", mEncPassword)

            System.out.print("###======= Login/UserLogin start")
            TKApiClient.getService().getLogin(
                obj,
                TKHelper.addHeader(mContext!!)
            ).enqueue(object : Callback<LoginResponse> {
                override fun onResponse(
                    call: Call<LoginResponse>,
                    response: Response<LoginResponse>
                ) {
                    System.out.print("###======= Login/UserLogin end")
                    // Every HTTP response, including non-2xx ones, goes to checkLoginResponse,
                    // which branches on the body's statusCode.
                    checkLoginResponse(response)
                }

                override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                    mLogger.e("Error", t.toString())
                    mHelper.showAlert(
                        mContext!!,
                        mMainLay!!,
                        "Server not reachable. Please try again later",
                        ALERT_FAILURE
                    )
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss()
                    }
                }
            })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Dismisses any showing dialog so it does not outlive the window, then unregisters the
     * receiver added in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss()
            }
            LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(mSyncProcessReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Handles sync progress broadcasts on the UI thread, because it touches the dialog and may
     * start an activity. Only syncType "M" drives the UI. The status-true/active-false pair means
     * sync finished and opens the home screen; status-false/active-true means it is in progress;
     * any other pair is shown as a sync failure.
     */
    private val mSyncProcessReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            runOnUiThread {
                // The extras must carry a "resultData" bundle, and the !! throws if it is missing.
                var mBundle = intent.getBundleExtra("resultData")!!

                var mSyncType = mBundle.getString("syncType") ?: ""
                var mSyncStatus = mBundle.getBoolean("syncStatus")
                var mIsSyncActive = mBundle.getBoolean("isSyncActive")
                var mProgressStatus = mBundle.getInt("progressStatus")

                var mProgressMessage = mBundle.getString("progressMessage") ?: ""
                if (mSyncType.equals("M", true)) {

                    if (mSyncStatus == true && mIsSyncActive == false) {
                        // The flag makes sure that repeated completion broadcasts start the home
                        // screen only once.
                        if (!syncBroadCastReceive) {
                            syncBroadCastReceive = true

                            if (mProgressDialog.isShowing) {
                                mProgressDialog.dismiss()
                            }
                            // login_status becomes true only after the first sync completes, not
                            // when the login response arrives.
                            TKPrefs.putBoolean("login_status", true)
                            goToHomeScreen()

                        }
                    } else if (mSyncStatus == false && mIsSyncActive == true) {
                        // While sync is active, a progressStatus of 1 shows or updates the dialog
                        // with the sent message, and any other value hides it.
                        if (mProgressStatus == 1) {
                            mProgressDialog.setMessage(mProgressMessage)
                            mProgressDialog.setCancelable(false)
                            if (!mProgressDialog.isShowing) {
                                mProgressDialog.show()
                            }
                        } else {
                            if (mProgressDialog.isShowing) {
                                mProgressDialog.dismiss()
                            }
                        }
                    } else {
                        if (mProgressDialog.isShowing) {
                            mProgressDialog.dismiss()
                        }
                        mHelper.showAlert(mContext!!, "Sync failure")
                    }
                }
                // This logging runs for every sync type, not only "M".
                if (mSyncStatus == true) {
                    mLogger.d(TAG, "mSyncProcessReceiver Sync Success")
                } else {
                    mLogger.d(TAG, "mSyncProcessReceiver Sync Failed")
                }
            }
        }
    }

    /**
     * Read only inside onReceive, which runs after construction, so it is already initialized even
     * though it is declared after the receiver.
     */
    private var syncBroadCastReceive = false
    /**
     * Queues a single first sync with syncType "M", the only type the receiver acts on. It runs
     * only with a network connection and retries with linear backoff starting at 10000 ms. The
     * result comes back as broadcasts, not as a return value.
     */
    fun startSync() {
        try {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val inputData = workDataOf(
                "isFirstSync" to true, "syncType" to "M"
            )
            val syncWorkers = OneTimeWorkRequestBuilder<SyncWorker>()
                .setInputData(inputData).setBackoffCriteria(
                    BackoffPolicy.LINEAR, 10000,
                    TimeUnit.MILLISECONDS
                )
                .setConstraints(constraints)
                .build()
            WorkManager.getInstance().enqueue(syncWorkers);

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Finishing the activity removes the login screen from the back stack once the user is in.
     */
    private fun goToHomeScreen() {
        startActivity(
            Intent(this, TKMainActivity::class.java).putExtra
                ("autoSync", true)
        )
        finish()
    }

    /**
     * The login activity is not finished here, so it stays on the back stack behind the OTP screen
     * and its sync receiver stays registered.
     */
    private fun goToOTPScreen() {
        if (mProgressDialog.isShowing) {
            mProgressDialog.dismiss()
        }
        startActivity(
            Intent(
                this,
                TKOTPVerifyActivity::class.java
            ).putExtra("autoSync", true)
        )
    }


    /**
     * Builds the MSAL single-account app from the config file asynchronously. onCreated stores it
     * in mSingleAccountApp. onError only logs, leaving the field null, so later office button
     * presses are ignored.
     */
    private fun initialzeoffice365(aSSOFile: File) {
        try {
            if (aSSOFile.exists()) {
                PublicClientApplication.createSingleAccountPublicClientApplication(
                    this, aSSOFile,
                    object : IPublicClientApplication.ISingleAccountApplicationCreatedListener {
                        override fun onCreated(application: ISingleAccountPublicClientApplication) {
                            mSingleAccountApp = application
                            Log.e("Filenot", "inside Try")
                        }

                        override fun onError(exception: MsalException) {
                            mLogger.d(TAG, exception.toString())
                            Log.e("Filenot", "exception")
                        }
                    }
                )
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Lowercases the scope string and splits it on spaces, dropping trailing empty parts;
     * "user.read" gives the one-element array ["user.read"].
     */
    private fun getScopes(): Array<String> {
        val scopeString = "user.read".lowercase(Locale.getDefault())
        return scopeString.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    }

    /**
     * After MSAL sign-in or token acquisition succeeds, stores the token's expiry and access token
     * in TKPrefs, then calls callGraphAPI to fetch the user identity. Errors show an alert, and
     * cancelling only logs.
     */
    private fun getAuthInteractiveCallback(): AuthenticationCallback {
        return object : AuthenticationCallback {
            override fun onSuccess(authenticationResult: IAuthenticationResult) {
                mLogger.d(TAG, "Successfully authenticated")
                /* Successfully got a token, use it to call a protected resource - MSGraph */
                mLogger.d(TAG, "Expiry: " + authenticationResult.expiresOn)
                TKPrefs.putString("Office365Expiry", authenticationResult.expiresOn.toString())
                TKPrefs.putString("Office365_AccessToken", authenticationResult.accessToken)

                callGraphAPI(authenticationResult)
            }

            override fun onError(exception: MsalException) {
                mLogger.d(TAG, "Authentication failed: $exception")
                mHelper.showAlert(
                    mContext!!,
                    mMainLay!!,
                    "Office 365 Authentication failed",
                    ALERT_FAILURE
                )
            }

            override fun onCancel() {
                mLogger.d(TAG, "User cancelled login.")
            }
        }
    }

    /**
     * Fetches the site's settings through the current TKApiClient base URL. It shows a blocking
     * dialog and dismisses it on every path: failure, body present, body missing or an exception
     * while enqueuing.
     */
    private fun callSiteSettings() {
        mProgressDialog.setMessage("Loading...")
        mProgressDialog.show()
        mProgressDialog.setCancelable(false)
        val obj = JsonObject()
        obj.addProperty("key", "value")
        try {
            TKApiClient.getService().getSiteSettings(
                TKHelper.addHeader(
                    mContext!!
                )
            )
                .enqueue(object : Callback<TKSiteSettings> {
                    override fun onFailure(call: Call<TKSiteSettings>, t: Throwable) {
                        mHelper.showAlert(
                            mContext!!,
                            mMainLay!!,
                            "Server not reachable. Please try again later",
                            ALERT_FAILURE
                        )
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss()
                        }
                    }

                    override fun onResponse(
                        call: Call<TKSiteSettings>,
                        response: Response<TKSiteSettings>
                    ) {
                        if (response.body() != null) {
                            val mSiteSettings: TKSiteSettings = response.body()!!
                            // The login mode object is read from the body without a null check;
                            // only its loginModeID is checked for null.
                            val mSettings = mSiteSettings.aLoginMode
                            val mLoginModeID = mSettings.loginModeID


                            // A null ID leaves mLoginMode and the office button as they were. An
                            // ID matching none of the three branches is stored but changes no
                            // view.
                            if (mLoginModeID != null) {
                                mLoginMode = mLoginModeID
                                if (mLoginMode.equals(
                                        "12100000-0000-0000-0000-121000000001",
                                        true
                                    )
                                ) { // Default
                                    findViewById<Button>(R.id.login_office_button).visibility =
                                        View.GONE
                                } else if (mLoginMode.equals(
                                        "12100000-0000-0000-0000-121000000002",
                                        true
                                    )
                                ) { // office365

                                    // MSAL reads its settings from a file, so config.json must be
                                    // written from these site settings before initialzeoffice365
                                    // can build the app.
                                    val jsoncreate = makeJSON(mSettings)
                                    if (jsoncreate.exists()) {
                                        initialzeoffice365(jsoncreate)
                                    } else {
                                        Log.e("Filenot", "Found")
                                    }

                                    findViewById<Button>(R.id.login_office_button).visibility =
                                        View.VISIBLE
                                    findViewById<Button>(R.id.login_office_button).text =
                                        getString(R.string.label_office_365_login)
                                } else if (mLoginMode.equals(
                                        "12100000-0000-0000-0000-121000000003",
                                        true
                                    )
                                ) { // windowsad

                                    findViewById<Button>(R.id.login_office_button).visibility =
                                        View.VISIBLE
                                    findViewById<Button>(R.id.login_office_button).text =
                                        getString(R.string.label_office_windows_ad)
                                }

                            }

                            if (mProgressDialog.isShowing) {
                                mProgressDialog.dismiss()
                            }

                        } else if (response?.body() == null) {
                            // A response without a body, such as an error status, is reported as
                            // an unconfigured organization.
                            mHelper.showAlert(
                                mContext!!, mMainLay!!, "Organization not config",
                                ALERT_FAILURE
                            )
                            if (mProgressDialog.isShowing) {
                                mProgressDialog.dismiss()
                            }
                        } else {
                            mHelper.showAlert(
                                mContext!!, mMainLay!!, "Organization not config",
                                ALERT_FAILURE
                            )
                            if (mProgressDialog.isShowing) {
                                mProgressDialog.dismiss()
                            }
                        }

                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
            if (mProgressDialog.isShowing) {
                mProgressDialog.dismiss()
            }
        }
    }


    /**
     * Returns at once when mSingleAccountApp is null. If an account is signed in, it asks
     * interactively for a token for getScopes(); otherwise it starts an interactive sign-in. Both
     * paths end in getAuthInteractiveCallback.
     */
    private fun loadAccount() {
        try {
            val application = mSingleAccountApp ?: return

            application.getCurrentAccountAsync(object :
                ISingleAccountPublicClientApplication.CurrentAccountCallback {
                override fun onAccountLoaded(activeAccount: IAccount?) {
                    mLogger.d(TAG, "sign in")

                    if (activeAccount != null) {
                        mSingleAccountApp!!.acquireToken(
                            this@TKLoginScreen,
                            getScopes(),
                            getAuthInteractiveCallback()
                        )
                    } else {
                        mSingleAccountApp!!.signIn(
                            this@TKLoginScreen, "",
                            getScopes(), getAuthInteractiveCallback()
                        )
                    }
                }

                // If MSAL reports that the account went away, a new interactive sign-in is
                // started.
                override fun onAccountChanged(priorAccount: IAccount?, currentAccount: IAccount?) {
                    if (currentAccount == null) {
                        mLogger.d(TAG, "not sign in")
                        mSingleAccountApp!!.signIn(
                            this@TKLoginScreen, "",
                            getScopes(), getAuthInteractiveCallback()
                        )
                    }
                }

                // Errors while loading the account are only logged, so the user sees no alert
                // here.
                override fun onError(exception: MsalException) {
                    mLogger.d(TAG, "Authentication failed: $exception")
                }

            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Signs out of the current MSAL account before signing in again. Success, or the
     * "no_current_account" error code (nothing to sign out), continues into loadAccount. Any other
     * error is only logged.
     */
    fun logoutAccount() {
        try {
            mSingleAccountApp!!.signOut(object : ISingleAccountPublicClientApplication.SignOutCallback {
                    override fun onSignOut() {
                        loadAccount()
                    }

                    override fun onError(exception: MsalException) {
                        if (exception.errorCode == "no_current_account")
                            loadAccount()
                        mLogger.e("Error", exception.toString())
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Calls the Office 365 user endpoint with a header built from the MSAL access token. On
     * success it reads userPrincipalName from the JSON body, stores it and passes it to
     * callOffice365Login. Any other status shows an authentication failure.
     */
    private fun callGraphAPI(authenticationResult: IAuthenticationResult) {
        try {
            val accessToken = authenticationResult.accessToken
            val obj = JsonObject()
            obj.addProperty("key", "value")

            mProgressDialog.setMessage("Loading...")
            mProgressDialog.show()
            mProgressDialog.setCancelable(false)

            TKApiClient.getOffice365Service().getOffice365User(
                TKHelper.addOffice365Header(accessToken)
            ).enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    if (response.isSuccessful()) {
                        // The body is read as a string once, then parsed with org.json; getString
                        // throws if userPrincipalName is missing.
                        val json = response.body()!!.string()
                        val jsonObject = JSONObject(json)
                        val name = jsonObject.getString("userPrincipalName")
                        mLogger.e("Name", jsonObject.getString("userPrincipalName"))
                        TKPrefs.putString(
                            "userPrincipalName",
                            name
                        )
                        // The dialog is dismissed here and then shown again by callOffice365Login
                        // for the backend request.
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss()
                        }
                        callOffice365Login(name)
                    } else {
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss()
                        }
                        mHelper.showAlert(
                            mContext!!,
                            mMainLay!!,
                            "Office 365 Authentication failed",
                            ALERT_FAILURE
                        )
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    mLogger.e("Error", t.toString())
                    mHelper.showAlert(
                        mContext!!,
                        mMainLay!!,
                        "Server not reachable. Please try again later",
                        ALERT_FAILURE
                    )
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss()
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss()
            }
        }
    }

    /**
     * Logs in to the backend by user principal name instead of a password. LoginType is set for
     * any HTTP response, and checkLoginResponse receives aOffice365 = true, so it neither clears
     * LoginType nor sets the office365 flag to false.
     */
    fun callOffice365Login(aUserPrincipalName: String) {
        try {
            mProgressDialog.setMessage("Loading...")
            mProgressDialog.show()
            mProgressDialog.setCancelable(false)
            TKApiClient.getService().getOffice365Login(
                aUserPrincipalName,
                TKHelper.addHeader(mContext!!)
            ).enqueue(object : Callback<LoginResponse> {
                override fun onResponse(
                    call: Call<LoginResponse>,
                    response: Response<LoginResponse>
                ) {
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss()
                    }
                    TKPrefs.putString("LoginType", "12100000-0000-0000-0000-121000000002")
                    checkLoginResponse(response, true)
                }

                override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                    mLogger.e("Error", t.toString())
                    mHelper.showAlert(
                        mContext!!,
                        mMainLay!!,
                        "Server not reachable. Please try again later",
                        ALERT_FAILURE
                    )
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss()
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss()
            }
        }
    }

    /**** checkLoginResponse ****/
    private fun checkLoginResponse(
        response: Response<LoginResponse>,
        aOffice365: Boolean = false
    ) {
        try {
            if (response.body()?.statusCode == 200) {
                // The login and user objects are saved as JSON objects in TKPrefs, and the login
                // info is also written to the local database when a helper exists.
                TKPrefs.putObject(
                    "Login_object",
                    response.body()?.data!!.logins
                )
                TKPrefs.putObject(
                    "User_object",
                    response.body()?.data!!.userInfo
                )

                if (mDBHelper != null) {
                    val mLogin = response.body()?.data!!.logins
                    mDBHelper?.storeLoginInfo(mLogin)
                }
                TKPrefs.putString(
                    "token",
                    (response.body()?.accessToken.toString())
                )
                // Plain logins clear LoginType, while callOffice365Login has already set it for
                // Office 365 logins.
                if (!aOffice365) {
                    TKPrefs.putString("LoginType", "")
                }

                if (aOffice365) {
                    TKPrefs.putBoolean("office365", true)
                } else {
                    TKPrefs.putBoolean("office365", false)
                }
                // Remember-me preferences are written only after a 200 response, so a failed
                // attempt never changes the saved credentials.
                RememberMeCheck()
                var userInfo = response.body()?.data!!.userInfo
                // An EnableAuthentication value of 1 sends the user to OTP verification; any other
                // value starts the first sync directly.
                if (userInfo.EnableAuthentication == 1) {
                    goToOTPScreen()
                } else {
                    startSync()
                }
            } else if (response.body()?.statusCode == 1302) {
                mHelper.showAlert(
                    mContext!!,
                    mMainLay!!,
                    response.body()?.message.toString(),
                    ALERT_FAILURE
                )
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss()
                }
            } else if (response.body() == null) {
                mHelper.showAlert(
                    mContext!!,
                    mMainLay!!,
                    response.message() ?: "",
                    ALERT_FAILURE
                )
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss()
                }
            } else {
                mHelper.showAlert(
                    mContext!!,
                    mMainLay!!,
                    response.body()!!.message ?: "",
                    ALERT_FAILURE
                )
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss()
                }
            }

        } catch (e: Exception) {
            // Any exception, for example a null data object hit by !!, closes the dialog so the
            // screen does not stay blocked.
            if (mProgressDialog.isShowing) {
                mProgressDialog.dismiss()
            }
            e.printStackTrace()
        }
    }

    private fun getAuthSilentCallback(): AuthenticationCallback {
        return object : AuthenticationCallback {
            override fun onSuccess(authenticationResult: IAuthenticationResult) {
                Log.d(TAG, "Successfully authenticated")

                /* Successfully got a token, call graph now */
                callGraphAPI(authenticationResult)
            }

            override fun onError(exception: MsalException) {
                Log.d(TAG, "Authentication failed: $exception")
                if (exception is MsalClientException) { //Exception inside MSAL
                } else if (exception is MsalServiceException) { //Exception when communicating with the STS
                } else if (exception is MsalUiRequiredException) { //Tokens expired or no session
                }
            }

            override fun onCancel() {
                Log.d(TAG, "User cancelled login.")
            }
        }
    }

    /**
     * Writes an MSAL configuration file named config.json in the app's external directory. It sets
     * client_id, the DEFAULT user agent, a redirect URI, SINGLE account mode and one AAD authority
     * built from the tenant ID. The file is returned for the caller to check with exists().
     */
    fun makeJSON(aTKSiteSettings: TKSiteSettings.LoginMode): File {
        var mFilePath: File? = null
        try {
            val mCrypto = Crypto()

            val mPathDirectory =
                TKHelper().getExternalPathDirectory(mContext!!)
            val destinationPath = mPathDirectory
            mFilePath = File(destinationPath + File.separator + "config.json")

            var mClientID: String = ""
            var mTenantID: String = ""

            // The Azure IDs are decrypted only when both are non-empty. If either is empty, both
            // fall back to the fixed values below.
            if (aTKSiteSettings.azureClientID.length > 0 && aTKSiteSettings.azureTenantID.length > 0) {
                mClientID = mCrypto.decrypt(aTKSiteSettings.azureClientID, G_SECRET_KEY)
                mTenantID = mCrypto.decrypt(aTKSiteSettings.azureTenantID, G_SECRET_KEY)
            } else {
                mClientID = "YOUR_CLIENT_ID"
                mTenantID = "YOUR_TENANT_ID"
            }

            val answer = JSONObject()
            val authorities = JSONArray()
            val azure_active_directory_default_graph_iface = JSONObject()
            answer.put("client_id", mClientID)
            answer.put("authorization_user_agent", "DEFAULT")
            answer.put(
                "redirect_uri",
                "msauth://com.pelronix.tkenterprise/YOUR_SIGNATURE_HASH"
            )
            // SINGLE account mode matches createSingleAccountPublicClientApplication, which
            // initialzeoffice365 uses to read this file.
            answer.put("account_mode", "SINGLE") // Comment when using MULTI mode.
            azure_active_directory_default_graph_iface.put("type", "AAD")
            azure_active_directory_default_graph_iface.put(
                "authority_url",
                "https://login.microsoftonline.com/$mTenantID"
            )
            authorities.put(azure_active_directory_default_graph_iface)
            answer.put("authorities", authorities)

            // convert the Object to a string to write to the file
            var mAnswerString = answer.toString()

            // Any earlier config.json is deleted first, so the file holds only the settings from
            // this response.
            if (mFilePath!!.exists()) {
                //delete old file;
                mFilePath.delete()
                // create new file
                writeJSON(mFilePath, mAnswerString, mCrypto)
            } else {
                writeJSON(mFilePath, mAnswerString, mCrypto)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return mFilePath!!
    }


    fun doesUserWriteHavePermission(): Boolean {
        val result: Int = PermissionChecker.checkCallingOrSelfPermission(
            mContext!!,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        return result == PermissionChecker.PERMISSION_GRANTED
    }

    /**
     * Writes the string and flushes it, closing the writer in finally so the handle is released
     * even if the write throws. Errors are printed, not rethrown.
     */
    fun writeJSON(mFilePath: File, message: String, aCrypto: Crypto) {
        try {
            var writer = FileWriter(mFilePath)
            try {
                writer.write(message)
                writer.flush()
            } finally {
                writer.close()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing when no "globalsettings" object is stored. Otherwise it applies the stored
     * title font and colour, then the value font and colour, to the given field and its layout.
     */
    private fun GlobalSettingcolorandfont(
        aEditText: TextInputEditText,
        aEditTextInput: TextInputLayout,
        aTextview : TextView
    ) {
        val getglobalsettings =
            TKPrefs.getObject("globalsettings", Globalsetting::class.java)
        if (getglobalsettings != null) {
            TKHelper().setFeildTittleFontandColor(
                getglobalsettings,
                aEditText,
                aEditTextInput,
                mContext!!
            )
            TKHelper().setFeildValueFontandColor(
                getglobalsettings,
                aEditText,
                aEditTextInput,
                mContext!!,
                false
            )
        }
    }

    private fun editTextConcatFocusChangeListener(
        aGlobalSettings: Globalsetting, aEditText: TextInputEditText,
        aEditTextInput: TextInputLayout
    ) {

        try {
            aEditText.setOnFocusChangeListener { view, hasFocus ->
                if (!hasFocus) {

                    TKHelper().setGlobalSettingforfieldtittleoutline(
                        aEditText,
                        aEditTextInput,
                        mContext!!,
                        false
                    )
                } else {
                    if (aGlobalSettings.appFieldOutlineBorderFocusColor != null) {
                        aEditTextInput.defaultHintTextColor =
                            ColorStateList.valueOf(Color.parseColor(aGlobalSettings.appFieldOutlineBorderFocusColor))
                    }
                }

            }

        } catch (e: Exception) {
        }
    }

    /**
     * 123 is the code sent from focusChangeListener. Only grantResults[0] is checked; it belongs
     * to WRITE_EXTERNAL_STORAGE because that permission comes first in the requested array.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            123 -> {
                if (requestCode == 123 && grantResults.isNotEmpty() &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED
                ) {
                    TKMediaUtils(this).createAppFolders()
                    callSiteSettings()
                }
            }
        }
    }

    /**
     * The username is saved on every call. The password and remember_status are saved only when
     * the box is checked, and otherwise cleared, so isRemCredentials refills fields only after a
     * remembered login.
     */
    fun RememberMeCheck(){
        try{
            TKPrefs.putString("login_username", mUsernameEDT?.text.toString())
             if (mRememberPasswordCB?.isChecked!!){
                 TKPrefs.putString("login_password", mPasswordEDT?.text.toString())
                 TKPrefs.putBoolean("remember_status", true)
             }else{
                 mRememberPasswordCB?.isChecked = false
                 TKPrefs.putString("login_password", "")
                 TKPrefs.putBoolean("remember_status", false)
             }
        }catch (e:Exception){e.printStackTrace()}
    }

    /**
     * Styles the site URL, username and password fields. A missing view makes its cast throw,
     * which is caught and printed.
     */
    fun GlobalSetting() {
        try{
            GlobalSettingcolorandfont(mSiteURLEDT as TextInputEditText, mLoginSiteUrlTL as TextInputLayout, remember_password_TXT as TextView)
            GlobalSettingcolorandfont(mUsernameEDT as TextInputEditText, mUsernameTL as TextInputLayout, remember_password_TXT as TextView)
            GlobalSettingcolorandfont(mPasswordEDT as TextInputEditText, myPwdTL as TextInputLayout, remember_password_TXT as TextView)
        }catch(e:Exception){e.printStackTrace()}
    }

}
