/*
 * Handles the reply to a resend-OTP request from TKOTPVerifyActivity, reading and changing that
 * activity's dialog, helper, layout and timer fields directly. Either path dismisses the progress
 * dialog if it is showing. A body status of 200 resets the six code fields and restarts the
 * countdown. A failed call or another body status shows a failure alert.
 */
package com.pelronix.tkenterprise.activity

import android.widget.EditText
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.pojo.LoginResponse
import com.pelronix.tkenterprise.webservice.CommonValues
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResendOtpCallback(private val activity: TKOTPVerifyActivity) : Callback<LoginResponse> {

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
            // statusCode comes from the parsed body, separate from the HTTP success checked above,
            // and only 200 counts as a resend.
            if (response.body()?.statusCode == 200) {
                activity.findViewById<EditText>(R.id.editText_Code1).getText().clear()
                activity.findViewById<EditText>(R.id.editText_Code2).getText().clear()
                activity.findViewById<EditText>(R.id.editText_Code3).getText().clear()
                activity.findViewById<EditText>(R.id.editText_Code4).getText().clear()
                activity.findViewById<EditText>(R.id.editText_Code5).getText().clear()
                activity.findViewById<EditText>(R.id.editText_Code6).getText().clear()
                // Focus returns to the first field so the new code is typed from the start.
                activity.findViewById<EditText>(R.id.editText_Code1).requestFocus()
                activity.mHelper.showAlert(activity.mContext!!, activity.mMainLay!!, activity.getString(R.string.msg_resend), CommonValues.ALERT_SUCCESS)
                // The running countdown is cancelled before startTimer is called, and the !!
                // throws if no timer was set yet.
                activity.mCountDownTimer!!.cancel()
                activity.startTimer()

            } else {
                activity.mHelper.showAlert(activity.mContext!!, activity.mMainLay!!, "Server not reachable. Please try again later", CommonValues.ALERT_FAILURE)
            }

        }
    }

}
