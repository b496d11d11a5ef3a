/*
 * Runs the one-time code step of sign-in and then the first sync. The six code boxes and a
 * two-minute countdown are set up in onCreate. Verify and resend both post the stored user's
 * UserID to the server and show the shared progress dialog. startSync queues a SyncWorker job.
 * mSyncProcessReceiver follows that job through local broadcasts, reusing the same dialog for
 * progress, and opens the main screen on success. The receiver lives from onCreate until
 * onDestroy.
 */
package com.pelronix.tkenterprise.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.google.gson.JsonObject
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.apiUtils.TKApiClient
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.LoginResponse
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.Logger
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.pelronix.tkenterprise.webservice.CommonValues
import com.pelronix.tkenterprise.webservice.SyncWorker
import java.util.concurrent.TimeUnit

/**
 * One-time code screen, opened after a sign-in whose user has two-step verification: the user
 * types the six digits the server sent, or asks for a new code once the countdown ends.
 * A verified code starts the first sync, and its end opens the main screen.
 */
class TKOTPVerifyActivity : AppCompatActivity(), CommonValues {

    var mContext: Context? = null
    val mLogger = Logger()
    val mHelper = TKHelper()
    /**
     * Assigned in onCreate before any click or broadcast can reach it. verifyCode, resendCode, the
     * receiver and onDestroy all read it.
     */
    lateinit var mProgressDialog: TKProgressDialog
    var mMainLay: RelativeLayout? = null
    var mCountDownTimer: CountDownTimer? = null
    /**
     * The code boxes in entry order. Their count is the code length that verifyCode demands.
     */
    private val mCodeIds = intArrayOf(R.id.editText_Code1, R.id.editText_Code2, R.id.editText_Code3,
        R.id.editText_Code4, R.id.editText_Code5, R.id.editText_Code6)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_otp_verify)
        mContext = this
        mMainLay = findViewById(R.id.otp_main_LAY)
        mProgressDialog = TKProgressDialog(this)
        // The receiver is unregistered in onDestroy, so status broadcasts reach this screen only
        // while it exists.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(mSyncProcessReceiver, IntentFilter("TKV2_BROADCAST_SYNC_WORK_STATUS"))
        findViewById<Button>(R.id.otp_verify_button).setOnClickListener { verifyCode() }
        findViewById<TextView>(R.id.otp_resend).setOnClickListener { resendCode() }
        startTimer()
    }

    private fun userJson(): JsonObject {
        val aJson = JsonObject()
        // The UserID comes from the user object stored under "User_object". When none is stored,
        // the safe call passes null as the value.
        aJson.addProperty("UserID", TKPrefs.getObject("User_object", LoginResponse.UserInfo::class.java)?.UserID)
        return aJson
    }

    private fun verifyCode() {
        // The boxes are trimmed and joined in order. For example, boxes "1","2","","4","5","6"
        // give "12456", which has length 5 and is rejected.
        val aCode = mCodeIds.joinToString("") { findViewById<EditText>(it).text.toString().trim() }
        // Only the length is checked here; whether the characters are digits is left to the
        // server.
        if (aCode.length != mCodeIds.size) {
            mHelper.showAlert(this, mMainLay!!, getString(R.string.msg_otpinvalid), CommonValues.ALERT_FAILURE)
            return
        }
        val aJson = userJson()
        aJson.addProperty("OTP", aCode)
        mProgressDialog.setMessage("Loading...")
        mProgressDialog.show()
        // The reply is handled by VerifyOtpCallback, which is given this activity.
        TKApiClient.getService().checkUserLoginOTPVerification(aJson, TKHelper.addHeader(this))
            .enqueue(VerifyOtpCallback(this))
    }

    private fun resendCode() {
        mProgressDialog.setMessage("Loading...")
        mProgressDialog.show()
        TKApiClient.getService().getUserLoginResendOTP(userJson(), TKHelper.addHeader(this))
            .enqueue(ResendOtpCallback(this))
    }

    /** Counts the code's lifetime down; the resend link shows once it has run out. */
    fun startTimer() {
        val aTimerTXT = findViewById<TextView>(R.id.textView_timer)
        val aResendTXT = findViewById<TextView>(R.id.otp_resend)
        aTimerTXT.visibility = View.VISIBLE
        aResendTXT.visibility = View.GONE
        // Runs 120000 ms with a tick every 1000 ms, which is two minutes.
        mCountDownTimer = object : CountDownTimer(120000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val aSeconds = millisUntilFinished / 1000
                // For example, 95000 ms left gives 95 s, shown as "01:35".
                aTimerTXT.text = String.format("%02d:%02d", aSeconds / 60, aSeconds % 60)
            }

            override fun onFinish() {
                aTimerTXT.visibility = View.GONE
                aResendTXT.visibility = View.VISIBLE
            }
        }.start()
    }

    fun startSync() {
        // The job is flagged as a first sync of type "M", the only type mSyncProcessReceiver
        // reacts to.
        val aSyncWorker = OneTimeWorkRequestBuilder<SyncWorker>()
            .setInputData(workDataOf("isFirstSync" to true, "syncType" to "M"))
            .setBackoffCriteria(BackoffPolicy.LINEAR, 10000, TimeUnit.MILLISECONDS)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
        // Retries back off linearly from 10 s, and the job runs only while a network is connected.
        WorkManager.getInstance(this).enqueue(aSyncWorker)
    }

    private val mSyncProcessReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts without a resultData bundle, or for other sync types, are ignored.
            val aBundle = intent.getBundleExtra("resultData") ?: return
            if (aBundle.getString("syncType") != "M") return
            // Success means syncStatus is true and the sync is no longer active.
            if (aBundle.getBoolean("syncStatus") && !aBundle.getBoolean("isSyncActive")) {
                if (mProgressDialog.isShowing) mProgressDialog.dismiss()
                TKPrefs.putBoolean("login_status", true)
                startActivity(Intent(this@TKOTPVerifyActivity, TKMainActivity::class.java).putExtra("autoSync", true))
                // Closes this activity and those beneath it in the task, so only the main screen
                // remains.
                finishAffinity()
            } else if (aBundle.getBoolean("isSyncActive") && aBundle.getInt("progressStatus") == 1) {
                mProgressDialog.setMessage(aBundle.getString("progressMessage") ?: "")
                if (!mProgressDialog.isShowing) mProgressDialog.show()
            } else if (!aBundle.getBoolean("isSyncActive")) {
                if (mProgressDialog.isShowing) mProgressDialog.dismiss()
                mHelper.showAlert(this@TKOTPVerifyActivity, "Sync failure")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so onFinish cannot change the views of a destroyed screen.
        mCountDownTimer?.cancel()
        if (mProgressDialog.isShowing) mProgressDialog.dismiss()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mSyncProcessReceiver)
    }
}
