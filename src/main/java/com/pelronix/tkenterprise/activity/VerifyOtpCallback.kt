/*
 * Handles the reply to an OTP verification request from TKOTPVerifyActivity, reading and changing
 * that activity's fields directly. Either path dismisses the progress dialog when it is showing.
 * The statusCode in the parsed body picks the outcome. 200 shows success, hides the timer text and
 * calls startSync. 201 and 202 show their own failure messages. Any other code, an HTTP error or
 * an empty body shows a generic failure alert.
 */
package com.pelronix.tkenterprise.activity

import android.view.View
import android.widget.TextView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.pojo.LoginResponse
import com.pelronix.tkenterprise.webservice.CommonValues
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VerifyOtpCallback internal constructor(private val activity: TKOTPVerifyActivity) : Callback<LoginResponse> {

    override fun onFailure(call: Call<LoginResponse?>, t: Throwable) {
        activity.mLogger.e("Error", t.toString())
        activity.mHelper.showAlert(activity.mContext!!, activity.mMainLay!!, "Server not reachable. Please try again later", CommonValues.ALERT_FAILURE)
        if (activity.mProgressDialog.isShowing()) {
            activity.mProgressDialog.dismiss()
        }
    }

    override fun onResponse(call: Call<LoginResponse?>, response: Response<LoginResponse?>) {
        if (activity.mProgressDialog.isShowing()) {
            activity.mProgressDialog.dismiss()
        }
        if (response.isSuccessful && response.body() != null) {
            if (response.body()?.statusCode == 200) {
                activity.mHelper.showAlert(activity.mContext!!, activity.mMainLay!!, activity.getString(R.string.msg_otpsuccess), CommonValues.ALERT_SUCCESS)
                // On success the main layout is made visible and the countdown text hidden before
                // sync starts.
                activity.mMainLay!!.setVisibility(View.VISIBLE)
                activity.findViewById<TextView>(R.id.textView_timer).visibility= View.GONE
                activity.startSync()

            } else if (response.body()?.statusCode == 201) {
                // 201 and 202 both leave the entered code and the timer as they are and differ
                // only in the string resource shown.
                activity.mHelper.showAlert(activity.mContext!!, activity.mMainLay!!, activity.getString(R.string.msg_otpinvalid), CommonValues.ALERT_FAILURE)
            } else if (response.body()?.statusCode == 202) {
                activity.mHelper.showAlert(activity.mContext!!, activity.mMainLay!!, activity.getString(R.string.msg_otpexpire), CommonValues.ALERT_FAILURE)
            } else {
                activity.mHelper.showAlert(activity.mContext!!, activity.mMainLay!!, "Response failed", CommonValues.ALERT_FAILURE)
            }
        } else {
            activity.mHelper.showAlert(activity.mContext!!, activity.mMainLay!!, "Response failed", CommonValues.ALERT_FAILURE)
        }
    }

}
