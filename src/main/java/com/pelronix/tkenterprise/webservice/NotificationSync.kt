/*
 * Pushes locally read and archived notifications to the server, then downloads new notifications
 * for the current user, using blocking Retrofit calls on the calling thread. callNotificationSync
 * starts a fixed chain: the read list, then the archived list, then the download. Each stage runs
 * the next only when its list is empty or the server answers with statusCode 200. A 401 or 406
 * error body, or a TokenFailure header of "1" on the download, sends control to getRefreshToken,
 * which stores a new token and restarts the chain from the read step. The state the stages leave
 * behind is aBool and the NotificationSyncTime preference.
 */
package com.pelronix.tkenterprise.webservice

import android.content.Context
import android.os.StrictMode
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.apiUtils.TKApiClient
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.TKInsertHelper
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.Crypto
import com.google.gson.JsonObject
import org.json.JSONObject

class NotificationSync(val mContext: Context) {
    /**
     * Set to true after notifications were fetched successfully, false on a server error
     */
    var aBool: Boolean = false

    /**
     * Both helpers are built on first use, so constructing this class opens no database helper;
     * mDBHelper is first used by the read step.
     */
    val mInsertHelper by lazy { TKInsertHelper(mContext) }
    val mDBHelper by lazy { TKDbHelper(mContext) }

    /**
     * Sent unchanged as SyncType in every download request; init sets it to "A" and no shown code
     * changes it.
     */
    var mSyncType: String = ""

    init {
        // Installs a VmPolicy built with no detections, which replaces the VM policy for the whole
        // process, not just for this class.
        StrictMode.setVmPolicy( StrictMode.VmPolicy.Builder().build());
        mSyncType = "A"
    }

    /**
     * Runs the whole chain synchronously and returns when it ends; every stage catches and prints
     * its own failures, so nothing is thrown to the caller.
     */
    fun callNotificationSync(){
        postReadNotificationList()
    }

    /**
     * Get all notification from server
     */
    private fun getAllNotificationFromServer() {
        try {
            val jsonObject = JsonObject()
            jsonObject.addProperty("UserID", TKHelper().getCurrentAssingedtoUser())
            jsonObject.addProperty("LoginID", TKHelper().getCurrentUser())
            // On the first sync the preference is absent and an empty SyncDate is sent; later
            // syncs send the server time saved by the last successful download.
            jsonObject.addProperty(
                "SyncDate",
                TKPrefs.getString("NotificationSyncTime", "")
            )
            jsonObject.addProperty("SyncType", mSyncType)

            val call = TKApiClient.getService().getAllNotificationByUser(
                jsonObject,
                TKHelper.addAuthHeader(mContext)
            )
            // execute() blocks until the response arrives, and network failures throw into the
            // catch below.
            val response = call.execute()
            if (response == null) {
                aBool = false

                throw RuntimeException(
                    "SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server " + response
                )
            }
            var tokenFailure = response.headers().get("TokenFailure")
            // Kotlin's nullable equals returns false when the header is missing, so only an
            // explicit "1" triggers a refresh; any other value falls through to the normal status
            // handling.
            if (tokenFailure.equals("1", ignoreCase = false)) {
                getRefreshToken()
            } else {
                if (response.isSuccessful) {
                    // A successful HTTP response whose body statusCode is not 200 is ignored:
                    // nothing is stored and aBool keeps its previous value.
                    if (response.body()!!.statusCode == 200) {
                        val SyncDate = response.body()?.getServerGMTTimeForApp()!!
                        // The server time is stored only after the list is inserted. The next
                        // request sends it as SyncDate.
                        aBool = true

                        val list = response.body()!!.getDataList()
                        if (list.size > 0) {
                            mInsertHelper.insertPushNotificationDetail(list)
                            // The sync time is saved before the cast below, so if mContext is not
                            // a TKMainActivity, the ClassCastException is caught and printed, but
                            // the new sync time is already kept.
                            TKPrefs.putString("NotificationSyncTime", SyncDate)

                            (mContext as TKMainActivity).setNotificationCount(list)
                        } else {
                            // An empty list still advances the sync time, so the next request
                            // starts from this server time.
                            TKPrefs.putString("NotificationSyncTime", SyncDate)
                        }
                    }
                } else {
                    // The error body must be JSON with a statusCode field; otherwise JSONObject
                    // throws and the catch prints the error.
                    val errorText = response.errorBody()!!.string()
                    val errorJson = JSONObject(errorText)

                    // The parsed value is compared with boxed Ints, so 406 and 401 match only when
                    // the JSON holds them as plain integers; any other code ends the chain with
                    // aBool false.
                    if (errorJson.get("statusCode") == 406 || errorJson.get("statusCode") == 401) {
                        getRefreshToken()
                    } else {
                        aBool = false

                        throw RuntimeException(
                            "SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server " + response
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // Failures from this stage, including any exception thrown by getRefreshToken, end
            // here.
            e.printStackTrace()
        }
    }

    /**
     * Post notification list which are read
     */
    private fun postReadNotificationList() {
        try {
            // Notifications marked read in the local database; an empty list skips the upload and
            // goes straight to the archived step.
            val list = mDBHelper.getReadNotificationList()
            if (list.size > 0) {
                val call = TKApiClient.getService().postReadNotification(
                    list,
                    TKHelper.addAuthHeader(mContext)
                )
                val response = call.execute()
                if (response == null) {
                    aBool = false

                    throw RuntimeException(
                        "SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server " + response
                    )
                }
                if (response.isSuccessful) {
                    if (response.body()!!.statusCode == 200) {
                        // The archived upload starts only after the server accepts the read list,
                        // which keeps the order read, archived, download.
                        postArchivedNotificationList()
                    } else {
                        // Unlike the error branch below, this path throws without setting aBool.
                        throw RuntimeException(
                            "SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server " + response
                        )
                    }
                } else {
                    val errorText = response.errorBody()!!.string()
                    val errorJson = JSONObject(errorText)

                    if (errorJson.get("statusCode") == 406 || errorJson.get("statusCode") == 401) {
                        // After a refresh the chain restarts from the read step, so this read list
                        // is sent again with the new token.
                        getRefreshToken()
                    } else {
                        aBool = false

                        throw RuntimeException(
                            "SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server " + response
                        )
                    }
                }
            } else {// No records to sync
                postArchivedNotificationList()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Post notification list which are archived
     */
    private fun postArchivedNotificationList() {
        try {
            val list = mDBHelper.getArchivedNotificationList()
            if (list.size > 0) {
                val call = TKApiClient.getService().postArchivedNotification(
                    list,
                    TKHelper.addAuthHeader(mContext)
                )
                val response = call.execute()
                if (response == null) {
                    aBool = false

                    throw RuntimeException(
                        "SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server " + response
                    )
                }
                if (response.isSuccessful) {
                    if (response.body()!!.statusCode == 200){
                        // The download runs only after both uploads have succeeded or had nothing
                        // to send.
                        getAllNotificationFromServer()
                    } else {
                        throw RuntimeException(
                            "SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server " + response
                        )
                    }
                } else {
                    val errorText = response.errorBody()!!.string()
                    val errorJson = JSONObject(errorText)

                    if (errorJson.get("statusCode") == 406 || errorJson.get("statusCode") == 401) {
                        getRefreshToken()
                    } else {
                        aBool = false

                        throw RuntimeException(
                            "SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server " + response
                        )
                    }
                }
            } else {// No records to sync
                getAllNotificationFromServer()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Request a new access token with the stored credentials, then restart the sync
     */
    private fun getRefreshToken(){
        val tkCrypto = Crypto()
        // The stored password is encrypted with the fixed key given here before it is sent as
        // Password.
        val password = tkCrypto.encrypt(TKPrefs.getString("login_password", ""),"CHANGE_ME_16BYTE")

        val jsonObject = JsonObject()
        jsonObject.addProperty("UserName", TKPrefs.getString("login_username",""))
        jsonObject.addProperty("Password", password)
        // The current token is sent along with the credentials, and this request uses addHeader
        // rather than addAuthHeader.
        jsonObject.addProperty("accessToken", TKPrefs.getString("token",""))

        val call = TKApiClient.getService().getRefreshToken(
            jsonObject,
            TKHelper.addHeader(mContext)
        )
        // This method has no try/catch, so its exceptions reach the stage that called it and are
        // printed there.
        val response = call.execute()

        if (response == null) {

            throw RuntimeException(
                "SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server " + response
            )
        }

        if (response.isSuccessful) {
            // The body is read as raw text and parsed with org.json, so a missing statusCode or
            // accessToken field throws JSONException.
            val tokenJson = JSONObject(response.body()!!.string())

            if (tokenJson.get("statusCode") == 200) {
                // Saved under the same "token" key that is sent as accessToken on the next
                // refresh.
                TKPrefs.putString("token", tokenJson.get("accessToken").toString())

                // Restarts the whole chain from the read step as a nested call, inside the try
                // block of the stage that asked for the refresh.
                callNotificationSync()
            } else {
                throw RuntimeException(
                    "SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server " + response
                )
            }
        } else {
            throw RuntimeException(
                "SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server " + response
            )
        }
    }
}
