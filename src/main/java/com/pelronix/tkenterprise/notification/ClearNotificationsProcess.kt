/*
 * Sends a read flag for one push notification to the server in the background and keeps a progress
 * dialog on screen while the call runs. Build it with the secondary constructor, which stores the
 * notification ID, the connectivity flag and the context, and creates mgProgressDialog.
 * onPreExecute shows that dialog, doInBackground makes the blocking call, and onPostExecute
 * dismisses the dialog. A result of 1 means the reply held statusCode 200, and 0 covers any other
 * reply and IOExceptions.
 */
package com.pelronix.tkenterprise.notification

import android.app.ProgressDialog
import android.content.Context
import android.os.AsyncTask
import android.util.Log
import android.util.Pair
import com.pelronix.tkenterprise.apiUtils.TKApiClient
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.google.gson.JsonObject
import java.io.IOException
import org.json.JSONObject

/**
 * Marks one push notification as read on the server. Returns 4 when network_flags is false and 6
 * when building the request or reading the reply throws.
 */
class ClearNotificationsProcess() : AsyncTask<Void, Void, Int>() {

    var dialog: ProgressDialog? = null
    var mProgressDialog: ProgressDialog? = null
    var network_flag: Boolean = false
    var Str_Status = ""
    var Str_Code = ""
    var Str_ErrorMsg = ""
    var Str_Msg = ""
    var Str_Response = ""
    var params: List<Pair<String, String>> = ArrayList(2)
    var Lst_Notification = java.util.ArrayList<NotificationClass>()
    var bg_url = ""
    var progress_flag = true
    private var mPushNotificationID: String? = null
    /**
     * doInBackground reads this flag, and the constructor's network_flag argument is stored here.
     */
    var network_flags = false
    private var mActivity: Context? = null
    private lateinit var mgProgressDialog: TKProgressDialog

    constructor(mPushNotificationID: String?, network_flag: Boolean, amainactivity: Context) : this() {
        this.mPushNotificationID = mPushNotificationID
        this.network_flags = network_flag
        this.mActivity = amainactivity
        // mgProgressDialog is set only here, so an instance made with the no-argument constructor
        // has no dialog for onPreExecute to show.
        mgProgressDialog = TKProgressDialog(mActivity!!)

    }

    override fun doInBackground(vararg params: Void?): Int? {
        // Stays 0 for an unsuccessful HTTP status, for a statusCode other than 200, or for an
        // IOException.
        var result = 0
        if (network_flags) {
            try {
                val jsonObject = JsonObject()
                // Gson adds a null ID as a JSON null rather than leaving the key out.
                jsonObject.addProperty("PushNotificationID", mPushNotificationID)
                jsonObject.addProperty("LoginID", TKHelper().getCurrentUser())
                val tKWebserviceInterface = TKApiClient.getService()
                // execute runs the request on this background thread and returns when the
                // response arrives.
                try {
                    val response = tKWebserviceInterface.PostPushNotificationReadFlagByID(jsonObject, TKHelper.addHeader(mActivity!!))
                            .execute()
                    if (response.isSuccessful) {
                        val s = response.body()!!.string()
                        // org.json yields an Integer for a whole-number statusCode, so 200
                        // compares equal here; a string "200" does not, and result stays 0.
                        if (JSONObject(s)["statusCode"] == 200) {
                            result = 1
                            Log.e("Success", "statusCode")
                        }
                    }
                } catch (t: IOException) {
                    Log.e("Error", t.toString())
                }
            } catch (ex: Exception) {
                // Exceptions thrown while building the request or reading the reply land here.
                // Network errors from execute are caught above and only logged.
                result = 6
                Str_Msg = "Internet is unavailable."
            }

        } else {
            result = 4
        }
        return result
    }

    override fun onPreExecute() {
        // Runs on the main thread before doInBackground starts, and onPostExecute dismisses the
        // dialog when the task finishes.
        mgProgressDialog!!.show()
        super.onPreExecute()
    }


    override fun onPostExecute(result: Int?) {
        super.onPostExecute(result)
        // The isShowing check skips dismiss when the dialog is already gone. The result value is
        // not read here.
        if(mgProgressDialog!!.isShowing)
            mgProgressDialog!!.dismiss()


    }


}
