/*
 * Sends a login request with the user name and an encrypted password, and keeps a non-cancellable
 * progress dialog up until Retrofit's asynchronous reply arrives. A statusCode of 200 saves the
 * login and user objects, the login rows in TKDbHelper and the access token, optionally remembers
 * the credentials, and then calls startSync on the hosting TKLoginScreen. Any other status, a
 * missing body or a network failure shows a failure alert in mMainLay and closes the dialog.
 */
package com.pelronix.tkenterprise.activity

import android.content.Context
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatCheckBox
import com.pelronix.tkenterprise.apiUtils.TKApiClient
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.LoginResponse
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.Crypto
import com.pelronix.tkenterprise.utils.Logger
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TKLoginWindowsAD(val mContext: Context) {
    private var mProgressDialog = TKProgressDialog(mContext)
    val mHelper = TKHelper()
    val mLogger = Logger()
    var mDBHelper= TKDbHelper(mContext)

    /**
     * mMainLay may be null only when the reply is 200, because every alert path dereferences it
     * with !!.
     */
    fun callWindowsADLogin(aUserName: String, aPassword: String, mRememberPasswordCB: AppCompatCheckBox, mMainLay: RelativeLayout?) {
        try {
            mProgressDialog.setMessage("Loading...")
            mProgressDialog.show()
            mProgressDialog.setCancelable(false)
            // Only the encrypted value is sent, while the plain aPassword is kept for the
            // remember-me step.
            var data = Crypto().encrypt(aPassword, "<ENCRYPTION_KEY>")
            var parObj = JsonObject()
            parObj.addProperty("UserName", aUserName)
            parObj.addProperty("Password", data)
            // TKHelper.addHeader supplies the request headers; enqueue returns at once and the
            // callback runs later.
            val call: Call<LoginResponse> = TKApiClient.getService().getWindowsLogin(parObj, TKHelper.addHeader(mContext))
            call.enqueue(object : Callback<LoginResponse>{
                override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                    // A null body makes statusCode null, so it fails every numeric check and falls
                    // to the final else branch.
                    if (response.body()?.statusCode == 200) {
                        TKPrefs.putString("LoginType", "12100000-0000-0000-0000-121000000003")
                        // data!! throws if a 200 reply lacks data, and the outer try has already
                        // exited by then.
                        TKPrefs.putObject("Login_object", response.body()?.data!!.logins)
                        TKPrefs.putObject("User_object", response.body()?.data!!.userInfo)
                        var mLoginInfo = response.body()?.data!!.logins
                        mDBHelper.storeLoginInfo(mLoginInfo)
                        TKPrefs.putString("token", response.body()?.accessToken.toString())
                        // Credentials, including the unencrypted password, are stored only when
                        // the box is ticked; leaving it unticked does not clear earlier values.
                        if (mRememberPasswordCB.isChecked) {
                            TKPrefs.putBoolean("remember_status", true)
                            TKPrefs.putString("login_username", aUserName)
                            TKPrefs.putString("login_password", aPassword)
                        }
                        // The dialog closes before startSync; mContext must be a TKLoginScreen or
                        // the cast throws.
                        if (mProgressDialog.isShowing) {
                            mProgressDialog.dismiss()
                        }
                        (mContext as TKLoginScreen).startSync()
                    } else if (response.body()?.statusCode == 1302) {
                        // Codes 1302 and 50005 are handled the same way: the server's message is
                        // shown and the dialog is closed.
                        mHelper.showAlert(mContext, mMainLay!!, response.body()?.message.toString(), CommonValues.ALERT_FAILURE)
                        if (mProgressDialog.isShowing) {
                            mProgressDialog.dismiss()
                        }
                    } else if (response.body()?.statusCode == 50005) {
                        mHelper.showAlert(mContext, mMainLay!!, response.body()?.message.toString(), CommonValues.ALERT_FAILURE)
                        if (mProgressDialog.isShowing) {
                            mProgressDialog.dismiss()
                        }
                    } else {
                        // Without a body, as on a non-2xx reply, the HTTP status message is shown
                        // instead.
                        if (response.body() == null) {
                            mHelper.showAlert(mContext, mMainLay!!,response.message()?:"", CommonValues.ALERT_FAILURE)
                            if (mProgressDialog.isShowing) {
                                mProgressDialog.dismiss()
                            }
                        } else {
                            mHelper.showAlert(mContext, mMainLay!!, response.body()!!.message?:"", CommonValues.ALERT_FAILURE)
                            if (mProgressDialog.isShowing) {
                                mProgressDialog.dismiss()
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                    mLogger.e("Error", t.toString())
                    mHelper.showAlert(mContext, mMainLay!!, "Server not reachable. Please try again later", CommonValues.ALERT_FAILURE)
                    if (mProgressDialog.isShowing) {
                        mProgressDialog.dismiss()
                    }
                }

            })

        } catch (e: Exception) {
        // This catch covers only errors raised while building or enqueuing the request, such as
        // from encryption.
        e.printStackTrace()
        }



    }

}
