/*
 * Runs one background sync between the local SQLite stores and the server on a WorkManager thread,
 * making each Retrofit call synchronously with execute. doWork creates the database helpers and
 * reads the input flags, then doSync drives syncFunctionality. That pass uploads pending files,
 * posts local records, downloads structure, record, icon, checklist, warehouse and notification
 * data, and ends by fetching the server time. The steps share state through fields: any failure
 * sets isSyncSuccess to false, a successful token refresh sets isTokenRefreshed so the whole pass
 * runs once more, and mSyncTime becomes the stored GMT_date_time that later requests send as
 * SyncDate. Progress and the final result leave as local broadcasts on one action, so the app
 * learns the outcome only from those broadcasts.
 */
package com.pelronix.tkenterprise.webservice

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.pelronix.tkenterprise.apiUtils.TKApiClient
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKDbHelperChecklist
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.TKInsertHelper
import com.pelronix.tkenterprise.pojo.FileUploadResponse
import com.pelronix.tkenterprise.pojo.ItemMessage
import com.pelronix.tkenterprise.pojo.MobileLibraries
import com.pelronix.tkenterprise.pojo.TKGMTDateTime
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.Crypto
import com.pelronix.tkenterprise.utils.NetworkManager
import com.google.gson.JsonObject
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response
import com.google.gson.Gson
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.HashMap
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import org.json.JSONException
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.TKPostDataResponse
import com.pelronix.tkenterprise.pojo.TKStructureData
import com.pelronix.tkenterprise.pojo.checklist.TKChecklistData
import org.json.JSONArray
import retrofit2.Call
import android.database.DatabaseUtils
import com.pelronix.tkenterprise.pojo.ImwallatMentionData
import com.pelronix.tkenterprise.pojo.ModuleFormActionAuditLogs
import com.pelronix.tkenterprise.pojo.Reactions.ReactionHistory
import com.pelronix.tkenterprise.pojo.Reactions.TKReactionHistoryResponse
import com.pelronix.tkenterprise.pojo.TKIMWAllatMenstionPostDataResponse
import com.pelronix.tkenterprise.pojo.office365.SharePointAuditLog
import com.pelronix.tkenterprise.screens.imwall.atMension.atUserList
import com.pelronix.tkenterprise.screens.imwall.atMension.atUserListAPI
import okhttp3.MediaType
import okhttp3.RequestBody.Companion.toRequestBody
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.pojo.DeviceDetails
import com.pelronix.tkenterprise.pojo.ModuleIconsforApp
import com.pelronix.tkenterprise.utils.TKCreateTable
import com.pelronix.tkenterprise.pojo.ImagesVideos
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryCoreValues
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryQuesAns
import com.pelronix.tkenterprise.pojo.custommenu.AppHomeModuleIconSettings
import java.net.HttpURLConnection
import java.net.URL
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntrySignatures
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.pelronix.tkenterprise.pojo.communicare.CustomerShipmentHeader
import com.pelronix.tkenterprise.pojo.communicare.CustomerShipmentItems
import com.pelronix.tkenterprise.pojo.communicare.DeliveryManagementHeader
import com.pelronix.tkenterprise.pojo.communicare.DeliveryManagementItems
import com.pelronix.tkenterprise.pojo.communicare.DeliveryRequestHeader
import com.pelronix.tkenterprise.pojo.communicare.DeliveryRequestItems
import com.pelronix.tkenterprise.pojo.communicare.DeliveryRequestPackages
import com.pelronix.tkenterprise.pojo.communicare.DispatchHeader
import com.pelronix.tkenterprise.pojo.communicare.DispatchItems
import com.pelronix.tkenterprise.pojo.communicare.DispatchItemsPick
import com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalHeader
import com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalItems
import com.pelronix.tkenterprise.pojo.communicare.GoodsBreakdownHeader
import com.pelronix.tkenterprise.pojo.communicare.GoodsBreakdownItem
import com.pelronix.tkenterprise.pojo.communicare.MoveInsideWHHeader
import com.pelronix.tkenterprise.pojo.communicare.MoveInsideWHItems
import com.pelronix.tkenterprise.pojo.communicare.PickFromWarehouseHeader
import com.pelronix.tkenterprise.pojo.communicare.PickFromWarehouseItems
import com.pelronix.tkenterprise.pojo.communicare.PurchasePackItems
import com.pelronix.tkenterprise.pojo.communicare.ShipmentArrivalCollectionHeader
import com.pelronix.tkenterprise.pojo.communicare.ShipmentArrivalCollectionItem
import com.pelronix.tkenterprise.pojo.communicare.TKStaticData
import com.pelronix.tkenterprise.pojo.communicare.WareHouseHeader
import com.pelronix.tkenterprise.pojo.communicare.WareHouseItems
import okhttp3.MediaType.Companion.toMediaType
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * A Worker, so doWork runs on WorkManager's background executor and the blocking execute calls
 * below stay off the main thread. WorkManager builds a new instance for each run, so every flag
 * here starts from its initial value at the start of a run. This is also why the helpers are plain
 * nullable fields that doWork fills in before anything else touches them.
 */
class SyncWorker(val mContext: Context, workerParams: WorkerParameters)
    : Worker(mContext, workerParams) {

    companion object {
        const val SYNC_WORKER_TAG = "SYNC_WORKER_TAG"
    }

    /**
     * Log tag for doWork, doSync's error log and the pick-from-warehouse success log; every other
     * log call in the class passes its own literal tag.
     */
    private val TAG = "SyncWorker"

    private var aPosition = 0
    /**
     * Starts true and is only ever set to false. Any failing step flips it, including steps that
     * catch their own exceptions and let the pass go on. doSync reads it once, after the passes
     * end, to choose the result message, to decide whether mSyncTime is saved and the checklist
     * signatures fetched, and to fill the syncStatus it broadcasts.
     */
    private var isSyncSuccess : Boolean = true
    /**
     * Server time that getGMTDateTime fetches at the very end of a pass. doSync copies it into
     * GMT_date_time only after a successful sync, so a failed pass leaves the previous value and
     * the next sync sends the same SyncDate again. It stays "" when no reply carried a 200 body
     * status, and "" is then what gets stored.
     */
    private var mSyncTime : String = ""
    /**
     * Read from the input data. When true, doSync clears both stored sync times first, doWork runs
     * even if login_status is false, and syncFunctionality adds the notification exchange near the
     * end of the pass.
     */
    private var isFirstSync = false
    /**
     * Never steers the sync; it is copied into every progress bundle and into the result bundle,
     * so the receiver gets back the value the work was started with.
     */
    private var isLogOut = false
    /**
     * Set when a token refresh succeeds, so doSync runs the whole sync once more afterwards.
     */
    private var isTokenRefreshed = false
    /**
     * Sync type passed in by the caller, or "" when the key is absent. It is sent as SyncType or
     * as a call argument with most requests and echoed in every broadcast. The delivery management
     * post is the one request that sends a fixed value instead.
     */
    private var mSyncType = ""
    /**
     * Only copied into the final result bundle; no sync step reads it.
     */
    private var isNotifiSync = false
    /**
     * Copied into both the progress bundles and the result bundle.
     */
    private var isFromNotification = false
    /**
     * Created in doWork before doSync starts; every later method dereferences these helpers with
     * !!, so doWork's order must stay as it is.
     */
    private var mDBHelper: TKDbHelper? = null
    /**
     * Checklist reads go through mDBHelperChecklist while checklist writes go through
     * mTKInsertHelper, so a checklist upload reads its rows from one helper and records the new
     * paths through the other.
     */
    private var mDBHelperChecklist: TKDbHelperChecklist? = null
    private var mTKInsertHelper: TKInsertHelper? = null
    private var mHelper: TKHelper? = null
    /**
     * Module rows that saveStructureData reloads after the dynamic tables are rebuilt; it stays
     * null for a pass in which no core structure list arrived.
     */
    var mModule: ArrayList<com.pelronix.tkenterprise.pojo.Module>? = null
    val aPackageName = "Communicare WMS"
    /**
     * Screen-size thresholds for getModuleIcons: a size below mSmallDevice asks for "S" icons, one
     * above mLargeDevice for "L", and anything from 5.0 to 7.0 inclusive for "M".
     */
    private var mSmallDevice = 5.0
    private var mLargeDevice = 7.0
    /**
     * A second insert helper, built on first access. Only getAllNotificationFromServer uses it;
     * the checklist code writes through mTKInsertHelper instead.
     */
    private val mInsertHelper by lazy { TKInsertHelper(mContext) }

    /**
     * Always reports success to WorkManager, even when the sync fails or is skipped, so
     * WorkManager never retries this work because of a sync failure. The real outcome reaches the
     * app only through the syncStatus broadcast that doSync sends. When the run is neither a first
     * sync nor logged in, nothing is broadcast at all.
     */
    override fun doWork(): ListenableWorker.Result {
        Log.d(TAG, "doWork Called")
        // The helpers must exist before doSync is called, since every sync step uses them through
        // !!.
        mDBHelper = TKDbHelper(mContext!!)
        mDBHelperChecklist = TKDbHelperChecklist(mContext!!)
        mTKInsertHelper = TKInsertHelper(mContext!!)
        mHelper = TKHelper()

        // Missing keys fall back to false and syncType to "", so work started without input data
        // behaves as a plain, non-first sync.
        isFirstSync = inputData.getBoolean("isFirstSync",false)
        isLogOut = inputData.getBoolean("isLogOut",false)
        mSyncType = inputData.getString("syncType") ?: ""
        isNotifiSync = inputData.getBoolean("isNotifiSync",false)
        isFromNotification = inputData.getBoolean("isFromNotification",false)

        // A first sync runs even before login_status is stored; later syncs run only while
        // login_status is true. Within this class, postDeviceDetail sets that flag once the server
        // accepts the device details.
        if(isFirstSync || TKPrefs.getBoolean("login_status",false))
            doSync()

        return Result.success()
    }

    /**
     * Sends an in-progress broadcast, runs one or two sync passes, then decides success from
     * isSyncSuccess. It then broadcasts the end of progress followed by the result bundle. An
     * exception thrown by any step stops the rest of that pass, marks the sync failed and is
     * logged instead of rethrown, so doWork still returns success.
     */
    private fun doSync() {
        // "Loading.." is shown while IsFormSave is set, otherwise "Sync in progress..";
        // getModuleIcons and saveDownloadIcons repeat the same choice later in the pass.
        updateProgressStatus(1, if (TKPrefs.getBoolean("IsFormSave",false)) "Loading.." else "Sync in progress..")
        try {
            // Clearing both stored times makes the structure, record, checklist and notification
            // requests of this pass send an empty SyncDate.
            if (isFirstSync) {
                TKPrefs.putString("GMT_date_time", "")
                TKPrefs.putString("NotificationSyncTime", "")
            }

            // syncFunctionality throws on the first hard failure, so the rerun below only happens
            // when the first pass reached its end without throwing. A refresh followed by a later
            // failure in the same pass gives no rerun.
            syncFunctionality()
            // A refreshed token runs the whole sync once more with the new token
            if (isTokenRefreshed) {
                // The flag is cleared before the second pass and not checked again, so a refresh
                // during the rerun does not start a third pass; at most two passes run per doSync.
                isTokenRefreshed = false
                syncFunctionality()
            }
        } catch (e: Exception) {
            // Catches whatever syncFunctionality throws: the RuntimeExceptions the steps raise
            // after setting isSyncSuccess, IOExceptions from execute, JSONExceptions from error
            // bodies and NullPointerExceptions from !! on a missing body. Setting the flag here
            // also covers exceptions that did not set it.
            e.printStackTrace()
            isSyncSuccess = false
            Log.e(TAG, e.toString())
        }

        // The message text is also a signal: updateProgressStatus clears COMMON_SYNC_TYPE when it
        // receives either of these two exact strings.
        var message = if (isSyncSuccess)
            "Sync successful"
        else
            "Sync failed"

        if (isSyncSuccess){
            // Only a successful sync advances GMT_date_time, so the next sync asks for changes
            // since this pass's server time; after a failure the stored value stays and the same
            // window is requested again.
            TKPrefs.putString("GMT_date_time", "" + mSyncTime)
            // The checklist signature download is attempted only when NetworkManager reports a
            // connection.
            if (NetworkManager().isInternetOn(mContext!!))
                TKHelper().downloadChecklistSignature(mContext!!)
        }

        // Progress status 0 with the final message goes out first; the result bundle follows as a
        // separate broadcast on the same action and with the same result code.
        updateProgressStatus(0,message)

        // Unlike the progress bundles, this one carries the real outcome in syncStatus and adds
        // isNotifiSync, but it has no isSyncActive, progressStatus or progressMessage keys.
        val resultData = Bundle()
        resultData.putBoolean("syncStatus",isSyncSuccess)
        resultData.putString("syncType",mSyncType)
        resultData.putBoolean("isLogOut",isLogOut)
        resultData.putBoolean("isNotifiSync",isNotifiSync)
        resultData.putBoolean("isFromNotification",isFromNotification)


        // Result code "1" is sent for failures as well; receivers must read syncStatus from the
        // bundle to tell success from failure.
        sendSyncResponseBroadCast("1",resultData)
    }

    /**
     * Posts the locally read and the archived notification lists, then fetches new notifications,
     * in that order. All three methods catch their own exceptions, so a failure here only sets
     * isSyncSuccess to false and never stops the pass.
     */
    private fun notificationSync() {
        postReadNotificationList()
        postArchivedNotificationList()
        getAllNotificationFromServer()
    }

    /**
     * One full pass in a fixed order. Pending files are uploaded first, so the paths the update
     * helpers rewrite already hold server URLs when records are posted. Structure is saved before
     * the module posts and the record download, so those steps see the current Module rows. The
     * server time is fetched last. A step that throws ends the pass, while steps wrapped in their
     * own try only flag the failure and let the pass go on.
     */
    private fun syncFunctionality(){
        //File Uploading
        fileUploading()
        // IMWall attachments follow the library files; their errors are caught inside, so a
        // failure there does not stop the structure download.
        imWallfileUploading()

        //Get Request
        getStructureData()
        postModuleString()
        postReactionHistory()
        postSubgridModuleString()
        postCopyDataModule()
        postSharePointAudit()
        // Record data arrives after all module posts, so the rows this device had to send have
        // been posted before the server copy is inserted.
        getResponseStructureData()
        // The module icon step also refreshes the logo downloads and calls saveDownloadIcons,
        // where a network error on an icon URL ends the pass.
        getModuleIcons()
        // Communicare
        if ((mDBHelper!!).getSettingsInfo("Settings", "CommunicareStockRequiredEnabled").size > 0) {
            postOfflineStaticDataToServer()
            getOfflineStaticDataFromServer()
        }

        // Checklist
        checklistFileUploading()
        uploadChecklistEntryQuesAns()
        uploadChecklistEntrySignature()
        postChecklistDataToServer()
        getOfflineChecklistDataFromServer()
        // On success this step also runs downloadFilesfromURL, so the file downloads see the
        // records fetched earlier in the pass.
        postDeviceDetail()
        postTimeInQueueAuditLogs()
        postIMWALLatMentionUserList()

        // Notification lists are exchanged only on a first sync.
        if (isFirstSync) {
            notificationSync()
        }
        // Sync Offline data Time
        getGMTDateTime()
    }

    /**
     * Fetches the server's current GMT time into mSyncTime. A TokenFailure header of "1", or an
     * error body whose statusCode is 406 or 401, only refreshes the token; mSyncTime then keeps
     * its earlier value and the rerun pass asks again. Any other error throws.
     */
    private fun getGMTDateTime() {
        val call_api = TKApiClient.getService()
            .getGMTDateTime(TKHelper().currentUser, TKHelper.addAuthHeader(mContext))

        // execute blocks until the reply arrives and throws IOException on a network failure,
        // which ends the pass in doSync.
        val response: Response<TKGMTDateTime>? = call_api.execute()

        if (response == null) {
            isSyncSuccess = false
            throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
        } else if(response.headers()["TokenFailure"].equals("1", ignoreCase = false)){
            // The header is checked before isSuccessful, so a token failure is handled the same
            // way whatever the HTTP status. A missing header reads as null, which does not equal
            // "1".
            getRefreshToken()
        } else {
            if (response.isSuccessful) {
                System.out.print("###======= SyncOfflineData/GetServerGMTDateTime end")
                val data = response.body()
                // A 2xx reply whose body status is not 200 neither sets mSyncTime nor fails the
                // sync, so doSync may then store "".
                if(data!!.statusCode == 200){
                    mSyncTime = response.body()?.gmtDateTime!!
                }
            } else {
                // The error body must be JSON with a statusCode field; any other text throws
                // JSONException here and ends the pass, and the same holds for every error-body
                // parse in this class.
                val strResponse = response.errorBody()!!.string()
                val jsonResponse = JSONObject(strResponse)
                val statusCode = jsonResponse.get("statusCode")

                // org.json returns an Integer for a bare number, so these comparisons match only
                // when statusCode is a JSON number; a quoted "406" falls through to the throw.
                if(statusCode == 406 || statusCode == 401){
                    getRefreshToken()
                }else{
                    isSyncSuccess = false
                    throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
                }
            }
        }
    }

    /**
     * Asks the server for a new access token, sending the stored username, the encrypted stored
     * password and the current token with TKHelper.addHeader rather than the auth header. On a 200
     * body status it saves the new token and sets isTokenRefreshed; every other outcome throws. It
     * never repeats the request that failed: that request runs again only in the extra pass doSync
     * starts.
     */
    private fun getRefreshToken() {
        val base64EncodedKey = "YOUR_16_BYTE_KEY"
        val crypto = Crypto()
        // The stored password is encrypted with Crypto and the key literal above before it is
        // placed in the request.
        val strEncryptedPassword =
            crypto.encrypt(TKPrefs.getString("login_password", ""), base64EncodedKey)

        val jsonObjRequest = JsonObject()

        jsonObjRequest.addProperty("UserName", TKPrefs.getString("login_username", ""))
        jsonObjRequest.addProperty("Password", strEncryptedPassword)
        jsonObjRequest.addProperty("accessToken", TKPrefs.getString("token", ""))

        System.out.print("###======= Login/RefreshJWTToken start")
        val call_api = TKApiClient.getService()
            .getRefreshToken(jsonObjRequest, TKHelper.addHeader(mContext))
        // A network failure here throws IOException out of the step that asked for the refresh.
        // When that step has its own try, the failure is swallowed there; otherwise it ends the
        // pass.
        val response: Response<ResponseBody>? = call_api.execute()

        if (response == null) {
            isSyncSuccess = false
            throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
        } else {
            if (response.isSuccessful) {
                val strResponse = response.body()!!.string()
                val jsonResponse = JSONObject(strResponse)
                System.out.print("###======= Login/RefreshJWTToken end")
                val statusCode = jsonResponse.get("statusCode")

                // Only an HTTP success whose body status is 200 counts; a successful HTTP reply
                // with any other status throws just like an HTTP error.
                if(statusCode == 200) {
                    // The new token replaces "token" in preferences, and the request built in this
                    // method used the token that was stored before it.
                    TKPrefs.putString(
                        "token",
                        jsonResponse.get("accessToken").toString()
                    )
                    // Run the whole sync again with the refreshed token once this pass ends
                    isTokenRefreshed = true
                }else {
                    isSyncSuccess = false
                    throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
                }
            } else {
                isSyncSuccess = false
                throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
            }
        }
    }

    /**
     * Uploads each pending MobileLibraries file as a multipart request. When the server returns a
     * 200 body status, the returned URL is written back into the owning module record. An HTTP
     * error is only logged and the loop moves on to the next file, with no token refresh. A null
     * response or an IOException from execute ends the pass.
     */
    private fun fileUploading() {
        val aFileUploadingList =
            (mDBHelper!!).getFileUploadingList("MobileLibraries")

        // A null or empty list skips the uploads entirely.
        if (!aFileUploadingList.isNullOrEmpty()) {
            // This local counter shadows the aPosition field, so the field keeps its own value.
            var aPosition = 0
            while (aPosition < aFileUploadingList.size) {

                // The file is read only when execute writes the request body, so a missing or
                // unreadable path surfaces there as an IOException that ends the pass.
                val file = File(aFileUploadingList.get(aPosition).localFilePath)
                val requestBody: RequestBody = RequestBody.create(
                    "multipart/form-data".toMediaTypeOrNull(), file
                )
                val fileToUpload = MultipartBody.Part.createFormData(
                    "FileToUpload",
                    file.name, requestBody
                )

                // The text parts are ModuleID, RecordID, AppRefID and UserID. AppRefID carries the
                // MobileLibraries row ID, which the server returns as appReferenceID and the
                // update helpers compare before touching the record.
                val dataRequest = HashMap<String, RequestBody>()
                dataRequest["ModuleID"] =
                    RequestBody.create("text/plain".toMediaTypeOrNull(), aFileUploadingList[aPosition].moduleID)
                dataRequest["RecordID"] =
                    RequestBody.create("text/plain".toMediaTypeOrNull(), aFileUploadingList[aPosition].recordID)
                dataRequest["AppRefID"] = RequestBody.create(
                    "text/plain".toMediaTypeOrNull(),
                    aFileUploadingList[aPosition].mobileLibrariesID
                )
                dataRequest["UserID"] = RequestBody.create(
                    "text/plain".toMediaTypeOrNull(),
                    TKHelper().currentUser
                )

                System.out.print("###======= Uploads/PostFilesToServer start")
                val call_Files =
                    TKApiClient.getService().uploadFiles(
                        fileToUpload, dataRequest,
                        TKHelper.addAuthHeader(mContext)
                    )

                // The call blocks this worker thread for the whole upload.
                val response: Response<FileUploadResponse>? = call_Files.execute()

                if (response == null) {
                    isSyncSuccess = false
                    throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
                } else if (response.isSuccessful) {
                    val uploadResponse = response.body()
                    System.out.print("###======= Uploads/PostFilesToServer end")
                    if (response.body()!!.statusCode == 200) {
                        // Failures while rewriting the path are printed and swallowed, so one bad
                        // record stops neither the remaining uploads nor the sync.
                        try {
                            // Update Answer Path; Communicare modules keep their own path handling
                            if(aFileUploadingList[aPosition].moduleID != "15100000-0000-0000-0000-152000000001" &&
                                aFileUploadingList[aPosition].moduleID != "15100000-0000-0000-0000-152000000002" &&
                                aFileUploadingList[aPosition].moduleID != "15100000-0000-0000-0000-152000000012" &&
                                aFileUploadingList[aPosition].moduleID != "15100000-0000-0000-0000-152000000013" &&
                                aFileUploadingList[aPosition].moduleID != "15100000-0000-0000-0000-152000000004" &&
                                aFileUploadingList[aPosition].moduleID != "15100000-0000-0000-0000-152000000005" &&
                                aFileUploadingList[aPosition].moduleID != "15100000-0000-0000-0000-152000000008" &&
                                aFileUploadingList[aPosition].moduleID != "15100000-0000-0000-0000-152000000010" &&
                                aFileUploadingList[aPosition].moduleID != "15100000-0000-0000-0000-152000000011"
                            )
                            {
                                // Module IDs outside the listed set use updateAnswerPath, where
                                // the record's key column is the internal name plus "ID"; the
                                // listed IDs go to updateAnswerPathCommunicare, which picks a
                                // header key column for some of them.
                                updateAnswerPath(aFileUploadingList[aPosition],uploadResponse)
                            }else {
                                updateAnswerPathCommunicare(aFileUploadingList[aPosition],uploadResponse)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    Log.e("RESULT_ERROR", response.toString())
                }
                // The counter advances after every file, whatever the outcome, so a failed upload
                // is not retried in this pass and is not passed to deleteFileInMobileLibraries.
                aPosition++
            }
        }
    }

    /**
     * Same upload flow as fileUploading for IMWall attachments, with the IMWall row ID as
     * AppRefID. Everything sits in one try, so a null response, a null field hit by !!, or an
     * IOException from a missing file stops the remaining uploads and is swallowed here. Only the
     * null-response case also marks the sync failed.
     */
    private fun imWallfileUploading() {
        try {
            val aIMWallFileUploadingList = mDBHelper!!.getIMWallFileUploading("IMWall")
            if (!aIMWallFileUploadingList.isNullOrEmpty()) {
                var aPosition = 0
                while (aPosition < aIMWallFileUploadingList.size) {

                    val file = File(aIMWallFileUploadingList[aPosition].fileURL!!)
                    val requestBody: RequestBody = RequestBody.create(
                        "multipart/form-data".toMediaTypeOrNull(), file
                    )
                    val fileToUpload = MultipartBody.Part.createFormData(
                        "FileToUpload",
                        file.name, requestBody
                    )

                    val dataRequest = HashMap<String, RequestBody>()
                    dataRequest["ModuleID"] =
                        RequestBody.create(
                            "text/plain".toMediaTypeOrNull(),
                            aIMWallFileUploadingList[aPosition].moduleID!!
                        )
                    dataRequest["RecordID"] =
                        RequestBody.create(
                            "text/plain".toMediaTypeOrNull(),
                            aIMWallFileUploadingList[aPosition].recordID!!
                        )
                    dataRequest["AppRefID"] = RequestBody.create(
                        "text/plain".toMediaTypeOrNull(),
                        aIMWallFileUploadingList[aPosition].imWallID!!
                    )
                    dataRequest["UserID"] = RequestBody.create(
                        "text/plain".toMediaTypeOrNull(),
                        TKHelper().currentUser
                    )

                    val call_Files =
                        TKApiClient.getService().uploadFiles(
                            fileToUpload,
                            dataRequest,
                            TKHelper.addAuthHeader(mContext)
                        )
                    val response: Response<FileUploadResponse>? = call_Files.execute()

                    if (response == null) {
                        isSyncSuccess = false
                        throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
                    } else if (response.isSuccessful) {
                        val uploadResponse = response.body()
                        if (response.body()!!.statusCode == 200) {
                            // The stored file path is replaced only when the returned reference ID
                            // equals this row's imWallID; updateIMWallFilePath makes that check.
                            updateIMWallFilePath(
                                aIMWallFileUploadingList[aPosition],
                                uploadResponse
                            )
                            Log.e("IMWAll_FILEURL", uploadResponse!!.data.uploadedFileURL)
                        }
                    } else {
                        Log.e("RESULT_ERROR", response.toString())
                    }
                    aPosition++
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Uploads the local files that checklist core values point to and records the returned URLs. A
     * value whose file fileChecklistExists does not find has its path cleared to "" instead of
     * uploaded. IOException is declared and nothing here is caught, so a network failure ends the
     * pass.
     */
    @Throws(IOException::class)
    private fun checklistFileUploading() {
        val listCoreValues = mDBHelperChecklist!!.getAllChecklistEntryCoreFileValues("ChecklistEntryCoreValues")!!
        if (listCoreValues.size > 0) {

            for (i in 0 until listCoreValues.size) {
                val file = File(listCoreValues[i].coreValue!!)

                if (TKHelper().fileChecklistExists(file, file.name)) {
                    val coreValue = listCoreValues[i].coreValue
                    if (coreValue != "") {
                        // Values that are already URLs have been uploaded before
                        if (!listCoreValues[i].coreValue!!.startsWith("http")) {
                            val requestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
                            val filePart = MultipartBody.Part.createFormData("FileToUpload", file.name, requestBody)
                            val createParts = HashMap<String, RequestBody>()
                            // ModuleID comes from the checklist entry, RecordID is the entry ID
                            // and AppRefID is the core value row ID. The server echoes that row ID
                            // as appReferenceID, which updateChecklistEntryCoreFilePath matches.
                            createParts["ModuleID"] = RequestBody.create("text/plain".toMediaTypeOrNull(), mDBHelperChecklist!!.getChecklistModuleID(listCoreValues[i].checklistEntryID))
                            createParts["RecordID"] = RequestBody.create("text/plain".toMediaTypeOrNull(), listCoreValues[i].checklistEntryID!!)
                            createParts["AppRefID"] = RequestBody.create("text/plain".toMediaTypeOrNull(), listCoreValues[i].checklistEntryCoreID!!)
                            createParts["UserID"] = RequestBody.create("text/plain".toMediaTypeOrNull(), TKHelper().currentUser)
                            val call = TKApiClient.getService().uploadFiles(filePart, createParts, TKHelper.addAuthHeader(mContext))
                            val response = call.execute()
                            // A null response throws after marking the sync failed. An HTTP error
                            // is only logged, so that value keeps its local path.
                            if (response != null) {
                                if (response.isSuccessful()) {
                                    val fileUploadResponse = response.body()

                                    if (response.body()!!.statusCode == 200) {
                                        updateChecklistEntryCoreFilePath(listCoreValues[i], fileUploadResponse)
                                        Log.e("CHECKLIST_FILEURL", fileUploadResponse!!.data.uploadedFileURL)
                                    }
                                } else {
                                    Log.e("RESULT_ERROR", response.toString())
                                }
                            } else {
                                isSyncSuccess = false
                                throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server " + response)
                            }
                        }
                    }

                } else {
                    // The referenced file is not there, so the stored path is blanked instead of
                    // uploaded.
                    updateChecklistEntryCoreFilePathEmpty(listCoreValues[i])
                }
            }
        }
    }

    /**
     * Runs two loops over ChecklistEntryQuesAns: first the signature files in signURL, then the
     * photo files in photoLocation, each uploaded with the question row ID as AppRefID. A missing
     * file blanks the matching path column instead. A null response throws and ends the pass,
     * while an HTTP error is only logged.
     */
    @Throws(IOException::class)
    private fun uploadChecklistEntryQuesAns() {
        val listCoreValues = mDBHelperChecklist!!.getAllChecklistEntryQuesAnsFileWithSignatureField("ChecklistEntryQuesAns")!!
        if (listCoreValues.size > 0) {
            for (i in 0 until listCoreValues.size) {
                // signURL is used as a local path; a null value throws through !! and ends the
                // pass before any request is sent.
                val file = File(listCoreValues[i].signURL!!)
                if (TKHelper().fileChecklistExists(file, file.name)) {
                    val requestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
                    val filePart = MultipartBody.Part.createFormData("FileToUpload", file.name, requestBody)
                    val createParts = HashMap<String, RequestBody>()
                    createParts["ModuleID"] = RequestBody.create("text/plain".toMediaTypeOrNull(), mDBHelperChecklist!!.getChecklistModuleID(listCoreValues[i].checklistEntryID))

                    createParts["RecordID"] = RequestBody.create("text/plain".toMediaTypeOrNull(), listCoreValues[i].checklistEntryID!!)

                    createParts["AppRefID"] = RequestBody.create("text/plain".toMediaTypeOrNull(), listCoreValues[i].checklistEntryQuesID!!)

                    createParts["UserID"] = RequestBody.create("text/plain".toMediaTypeOrNull(), TKHelper().currentUser)
                    val call = TKApiClient.getService().uploadFiles(filePart, createParts, TKHelper.addAuthHeader(mContext))
                    val response = call.execute()
                    if (response != null) {
                        if (response.isSuccessful()) {
                            val fileUploadResponse = response.body()

                            if (response.body()!!.statusCode == 200) {
                                // After the signature URL is saved, updateCheckListEntry applies
                                // the signature update to every question row of the same entry;
                                // the photo uploads below do not do this.
                                updateChecklistEntryQuesAnsFilePathWithSignature(listCoreValues[i], fileUploadResponse)
                                updateCheckListEntry(listCoreValues[i].checklistEntryID!!)
                                Log.e("CHECKLIST_FILEURL", fileUploadResponse!!.data.uploadedFileURL)
                            }
                        } else {
                            Log.e("RESULT_ERROR", response.toString())
                        }
                    } else {
                        isSyncSuccess = false
                        throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server " + response)
                    }

                } else {
                    updateChecklistEntryQuesAnsFilePathSetEmptyWithSignature(listCoreValues[i])
                }
            }
        }
        // Second loop: photo attachments, read only after the signature loop has rewritten its
        // paths.
        val listCoreQuesAnsValues = mDBHelperChecklist!!.getAllChecklistEntryQuesAnsFile("ChecklistEntryQuesAns")!!
        if (listCoreQuesAnsValues.size > 0) {
            for (i in 0 until listCoreQuesAnsValues.size) {
                // A null photoLocation throws through !! and ends the pass.
                val file = File(listCoreQuesAnsValues[i].photoLocation!!)
                if (TKHelper().fileChecklistExists(file, file.name)) {
                    val requestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
                    val filePart = MultipartBody.Part.createFormData("FileToUpload", file.name, requestBody)
                    val createParts = HashMap<String, RequestBody>()
                    createParts["ModuleID"] = RequestBody.create("text/plain".toMediaTypeOrNull(), mDBHelperChecklist!!.getChecklistModuleID(listCoreQuesAnsValues[i].checklistEntryID))
                    createParts["RecordID"] = RequestBody.create("text/plain".toMediaTypeOrNull(), listCoreQuesAnsValues[i].checklistEntryID!!)
                    createParts["AppRefID"] = RequestBody.create("text/plain".toMediaTypeOrNull(), listCoreQuesAnsValues[i].checklistEntryQuesID!!)
                    createParts["UserID"] = RequestBody.create("text/plain".toMediaTypeOrNull(), TKHelper().currentUser)
                    val call = TKApiClient.getService().uploadFiles(filePart, createParts, TKHelper.addAuthHeader(mContext))
                    val response = call.execute()
                    if (response != null) {
                        if (response.isSuccessful()) {
                            val fileUploadResponse = response.body()
                            if (response.body()!!.statusCode == 200) {
                                updateChecklistEntryQuesAnsFilePath(listCoreQuesAnsValues[i], fileUploadResponse)
                                Log.e("CHECKLIST_FILEURL", fileUploadResponse!!.data.uploadedFileURL)
                            }
                        } else {
                            Log.e("RESULT_ERROR", response.toString())
                        }
                    } else {
                        isSyncSuccess = false
                        throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server " + response)
                    }

                } else {
                    updateChecklistEntryQuesAnsFilePathSetEmpty(listCoreQuesAnsValues[i])
                }
            }
        }


    }

    /**
     * Uploads each entry-level signature image, using the signature row ID as AppRefID, and
     * records the returned URL. There is no existence check here, so each stored path must name a
     * readable file: a missing one makes execute throw an IOException that ends the pass.
     */
    @Throws(IOException::class)
    private fun uploadChecklistEntrySignature() {
        val listCoreSignsValues = mDBHelperChecklist!!.getAllChecklistEntrySignaturesFile("ChecklistEntrySignatures")!!
        if (listCoreSignsValues.size > 0) {
            for (i in 0 until listCoreSignsValues.size) {
                // A null signatureImageURL throws through !! before any request is sent.
                val file = File(listCoreSignsValues[i].signatureImageURL!!)
                val requestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
                val filePart = MultipartBody.Part.createFormData("FileToUpload", file.name, requestBody)

                val createParts = HashMap<String, RequestBody>()
                createParts["ModuleID"] = RequestBody.create("text/plain".toMediaTypeOrNull(), mDBHelperChecklist!!.getChecklistModuleID(listCoreSignsValues[i].checklistEntryID))

                createParts["RecordID"] = RequestBody.create("text/plain".toMediaTypeOrNull(), listCoreSignsValues[i].checklistEntryID!!)

                createParts["AppRefID"] = RequestBody.create("text/plain".toMediaTypeOrNull(), listCoreSignsValues[i].checklistEntrySignID!!)

                createParts["UserID"] = RequestBody.create("text/plain".toMediaTypeOrNull(), TKHelper().currentUser)
                val call = TKApiClient.getService().uploadFiles(filePart, createParts, TKHelper.addAuthHeader(mContext))
                val response = call.execute()
                if (response != null) {
                    if (response.isSuccessful()) {
                        val fileUploadResponse = response.body()

                        if (response.body()!!.statusCode == 200) {
                            updateChecklistEntrySignatureFilePath(listCoreSignsValues[i], fileUploadResponse)
                            Log.e("CHECKLIST_FILEURL", fileUploadResponse!!.data.uploadedFileURL)
                        }
                    } else {
                        Log.e("RESULT_ERROR", response.toString())
                    }
                } else {
                    isSyncSuccess = false
                    throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server " + response)
                }


            }
        }
    }

    @Throws(IOException::class, InvalidAlgorithmParameterException::class, InvalidKeyException::class,
            NoSuchAlgorithmException::class, BadPaddingException::class, IllegalBlockSizeException::class,
            NoSuchPaddingException::class, JSONException::class)
    /**
     * Serializes every checklist entry that getChecklistEntryPostData returns with Gson and posts
     * them as one JSON body. A 200 body status does nothing further here. A 406 or 401 error body
     * refreshes the token, and every other outcome throws.
     */
    private fun postChecklistDataToServer() {
        val mChecklistData = mDBHelperChecklist!!.getChecklistEntryPostData()
        val postData = Gson().toJson(mChecklistData)
        // Strip the enclosing brackets of the JSON array
        val postDataToServer = postData.substring(1, Gson().toJson(mChecklistData).length - 1)
        postDataToServer.replace("\\\\", "")
        // Worked example of the trimmed text: a list serialized as [{"a":1},{"b":2}] is sent as
        // {"a":1},{"b":2}, and an empty list "[]" becomes an empty body.
        val body = RequestBody.create(
                "application/json; charset=utf-8".toMediaTypeOrNull(),
                postDataToServer)
        // The current user and mSyncType are passed as separate call arguments beside the body.
        val call = TKApiClient.getService().postChecklistDataToServer(TKHelper().currentUser, mSyncType, body, TKHelper.addAuthHeader(mContext))
        val response = call.execute()
        if (response != null) {

            if (response.isSuccessful) {
                if (response.body()!!.statusCode == 200) {

                } else {
                    isSyncSuccess = false
                    throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server " + response)
                }
            } else {
                val errorResponseBody = response.errorBody()
                val errorBodyFileAPI = errorResponseBody!!.string()
                val jsonObject = JSONObject(errorBodyFileAPI)
                // A 406 or 401 refreshes the token without failing the sync; the post runs again
                // only in the rerun pass.
                if (jsonObject.get("statusCode") == 406 || jsonObject.get("statusCode") == 401) {
                    getRefreshToken()
                } else {
                    isSyncSuccess = false
                    throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server " + response)
                }


            }
        } else {
            isSyncSuccess = false
            throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server " + response)
        }
    }


    /**
     * Downloads checklist definitions and entries changed since GMT_date_time and passes them to
     * saveCheckListData. It runs after the checklist uploads and the checklist post, so local
     * checklist changes have been sent before the downloaded rows are inserted.
     */
    @Throws(IOException::class, InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class, JSONException::class)
    private fun getOfflineChecklistDataFromServer(){
        val params = JsonObject()
        params.addProperty("UserID",TKHelper().getCurrentUser())
        // SyncDate is the server time stored by the last successful sync, or "" on a first sync
        // because doSync cleared it.
        params.addProperty("SyncDate",TKPrefs.getString("GMT_date_time",""))
        params.addProperty("SyncType",mSyncType)
        val restApi = TKApiClient.getService()
        val call: Call<TKChecklistData?> =
            restApi.getChecklistData(params,TKHelper.addAuthHeader(mContext))
        val response: Response<TKChecklistData?>? = call.execute()
        if (response != null) {
            if (response.isSuccessful) {
                // A 2xx reply whose body status is not 200 fails the sync here, unlike
                // getGMTDateTime, which lets that case pass.
                if (response.body()!!.statusCode == 200) {
                    saveCheckListData(response.body()!!)
                } else {
                    isSyncSuccess = false
                    throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
                }
            }else{
                val errorResponse = response.errorBody()!!
                    .string()
                val jsonObject = JSONObject(errorResponse)
                if(jsonObject.get("statusCode") == 406||jsonObject.get("statusCode") ==401) {
                    getRefreshToken()
                }
                else{
                    isSyncSuccess = false
                    throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
                }
            }

        } else {
            isSyncSuccess = false
            throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
        }

    }
    /**
     * Downloads the app structure (modules, forms, fields, views, security, triggers and settings)
     * changed since GMT_date_time and passes it to saveStructureData. A 406 or 401 error body
     * refreshes the token; any other failure throws and ends the pass before any module data is
     * posted.
     */
    @Throws(IOException::class, InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class, JSONException::class)
    private fun getStructureData(){
        val params = JsonObject()
        params.addProperty("UserID",TKHelper().getCurrentUser())
        params.addProperty("SyncDate",TKPrefs.getString("GMT_date_time",""))
        params.addProperty("SyncType",mSyncType)

        val json = JsonObject()
        json.add("field",params)

        val restApi = TKApiClient.getService()
        val call: Call<TKStructureData?> =
            restApi.getStructureData(params,TKHelper.addAuthHeader(mContext))
        val response: Response<TKStructureData?>? = call.execute()
        if (response != null) {
            if (response.isSuccessful) {
                if (response.body()!!.statusCode == 200) {
                    Log.e("Error",response.body().toString())
                    saveStructureData(response.body()!!)
                } else {
                    isSyncSuccess = false
                    throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
                }
            }
            else
            {
                val errorResponse = response.errorBody()!!
                    .string()
                val jsonObject = JSONObject(errorResponse)
                if(jsonObject.get("statusCode") == 406||jsonObject.get("statusCode") ==401) {
                    getRefreshToken()
                }
                else{
                    isSyncSuccess = false
                    throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
                }
            }
        } else {
            isSyncSuccess = false
            throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
        }

    }

    @Throws(IOException::class, InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class, JSONException::class)
    private fun postBusinessDataString(aModule: Module) {
       val list = mDBHelper?.getDataTypeofColumn(aModule.moduleID!!, aModule.internalName)
        if (list!!.size > 0) {
            Log.e("Size", list.size.toString() + "")
            val gson = Gson()
            val json = gson.toJson(list)
            // validates the serialized list
            JSONArray(json)
            val params: HashMap<String, String> = HashMap()
            params["InternalTableName"] = aModule.internalName!!
            params["JsonData"] = json.toString()
            if (aModule.isSubgrid == "1") { //sync only Subgrid Data
                val restApi = TKApiClient.getService()
                val call: Call<TKPostDataResponse?> = restApi.postBusinessSubGridData(TKHelper().getCurrentUser(), mSyncType, params,TKHelper.addAuthHeader(mContext))
                val response: Response<TKPostDataResponse?>? = call.execute()
                if (response != null) {
                    if (response.isSuccessful) {
                        if (response.body()!!.statusCode == 200) {
                            aPosition++
                            if (aPosition != mModule!!.size && aPosition < mModule!!.size) {
                                postBusinessDataString(mModule!![aPosition])
                            }
                        } else {
                            isSyncSuccess = false
                            throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
                        }
                    }
                    else
                    {
                        val errorResponse = response.errorBody()!!
                            .string()
                        val jsonObject = JSONObject(errorResponse)
                        if(jsonObject.get("statusCode") == 406||jsonObject.get("statusCode") ==401) {
                            getRefreshToken()
                        }
                        else{
                            isSyncSuccess = false
                            throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
                        }
                    }
                } else {
                    isSyncSuccess = false
                    throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
                }
            } else {
                val restApi = TKApiClient.getService()
                val call: Call<TKPostDataResponse?> = restApi.postBusinessDataString(TKHelper().getCurrentUser(), mSyncType, params,TKHelper.addAuthHeader(mContext))
                val response: Response<TKPostDataResponse?>? = call.execute()
                if (response != null) {
                    if (response.isSuccessful) {
                        if (response.body()!!.statusCode == 200) {
                            aPosition++
                            if (aPosition != mModule!!.size && aPosition < mModule!!.size) {
                                postBusinessDataString(mModule!![aPosition])
                            }
                        } else {
                            isSyncSuccess = false
                            throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
                        }
                    }
                    else
                    {
                        val errorResponse = response.errorBody()!!
                            .string()
                        val jsonObject = JSONObject(errorResponse)
                        if(jsonObject.get("statusCode") == 406||jsonObject.get("statusCode") ==401) {
                            getRefreshToken()
                        }
                        else{
                            isSyncSuccess = false
                            throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
                        }
                    }
                } else {
                    isSyncSuccess = false
                    throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
                }
            }
        } else {
            aPosition++
            if (aPosition < mModule!!.size) {
                postBusinessDataString(mModule!![aPosition])
            }
        }
    }
    /**
     * Posts the local rows of every active, non-deleted, non-subgrid module, newest ModifiedOn
     * first, one request per module. A module whose row query returns nothing is skipped. A 406 or
     * 401 refreshes the token and the loop goes on with the next module, so the module that got
     * the error is posted again only in the rerun pass.
     */
    @Throws(IOException::class, InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class, JSONException::class)
    private fun postModuleString(){// Normal module sync
        val list = mDBHelper!!.getModuleInfoDetails("SELECT * FROM Module where IsActive= '1' and IsDeleted=0  AND IsSubgrid =0 order by ModifiedOn DESC")
        if (list!=null && list.isNotEmpty()) {
            for (module in list) {
                // This inner list shadows the module list and holds the rows getDataTypeofColumn
                // returns for the module's internal table; a null result throws through !!.
                val list = mDBHelper?.getDataTypeofColumn(module.moduleID!!, module.internalName)
                if (list!!.size > 0) {
                    Log.e("Size", list.size.toString() + "")
                    val gson = Gson()
                    val json = gson.toJson(list)
                    // validates the serialized list
                    JSONArray(json)
                    // JsonData carries the whole array as one string field next to
                    // InternalTableName, for example InternalTableName=Tasks with
                    // JsonData=[{...},{...}].
                    val params: HashMap<String, String> = HashMap()
                    params["InternalTableName"] = module.internalName!!
                    params["JsonData"] = json.toString()
                    val restApi = TKApiClient.getService()
                    // Sent with postBusinessDataString, the endpoint for non-subgrid modules;
                    // postSubgridModuleString uses postBusinessSubGridData for IsSubgrid=1
                    // modules.
                    val call: Call<TKPostDataResponse?> = restApi.postBusinessDataString(TKHelper().getCurrentUser(), mSyncType, params,TKHelper.addAuthHeader(mContext))
                    val response: Response<TKPostDataResponse?>? = call.execute()
                    if (response != null) {
                        if (response.isSuccessful) {
                            // Only a 200 body status lets the loop go on; any other status throws,
                            // and the modules after this one are not posted in this pass.
                            if (response.body()!!.statusCode != 200) {
                                isSyncSuccess = false
                                throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
                            }
                        }
                        else
                        {
                            val errorResponse = response.errorBody()!!
                                .string()
                            val jsonObject = JSONObject(errorResponse)
                            if(jsonObject.get("statusCode") == 406||jsonObject.get("statusCode") ==401) {
                                getRefreshToken()
                            }
                            else{
                                isSyncSuccess = false
                                throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
                            }
                        }
                    } else {
                        isSyncSuccess = false
                        throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
                    }
                }
            }
        }
    }
    /**
     * Same per-module post as postModuleString for modules with IsSubgrid=1, sent to the subgrid
     * endpoint. It runs after postModuleString and postReactionHistory, so non-subgrid rows are
     * posted first within a pass.
     */
    @Throws(IOException::class, InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class, JSONException::class)
    private fun postSubgridModuleString(){// Sync Subgrid Module
        val list = mDBHelper!!.getModuleInfoDetails("SELECT * FROM Module where IsActive= '1' and IsDeleted=0  AND IsSubgrid =1 order by ModifiedOn DESC")
        if (list!=null && list.isNotEmpty()) {
            for (module in list) {
                val list = mDBHelper?.getDataTypeofColumn(module.moduleID!!, module.internalName)
                if (list!!.size > 0) {
                    Log.e("Size", list.size.toString() + "")
                    val gson = Gson()
                    val json = gson.toJson(list)
                    // validates the serialized list
                    JSONArray(json)
                    val params: HashMap<String, String> = HashMap()
                    params["InternalTableName"] = module.internalName!!
                    params["JsonData"] = json.toString()
                    val restApi = TKApiClient.getService()
                    val call: Call<TKPostDataResponse?> = restApi.postBusinessSubGridData(TKHelper().getCurrentUser(), mSyncType, params,TKHelper.addAuthHeader(mContext))
                    val response: Response<TKPostDataResponse?>? = call.execute()
                    if (response != null) {
                        if (response.isSuccessful) {
                            if (response.body()!!.statusCode != 200) {
                                isSyncSuccess = false
                                throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
                            }
                        }
                        else
                        {
                            val errorResponse = response.errorBody()!!
                                .string()
                            val jsonObject = JSONObject(errorResponse)
                            if(jsonObject.get("statusCode") == 406||jsonObject.get("statusCode") ==401) {
                                getRefreshToken()
                            }
                            else{
                                isSyncSuccess = false
                                throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
                            }
                        }
                    } else {
                        isSyncSuccess = false
                        throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
                    }
                }
            }
        }
    }

    /**
     * Posts the ModuleCopyDataLogs rows as one list and clears that table once the reply has a 200
     * body status. A failure leaves the table as it is, so the same rows are offered again next
     * sync.
     */
    @Throws(IOException::class, InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class, JSONException::class)
    private fun postCopyDataModule(){// sync copy data logs and clear them on success
        val list = mDBHelper?.getCopyDataModule()
        if (list!=null && list.size>0) {
            val restApi = TKApiClient.getService()
            val call: Call<TKPostDataResponse?> = restApi.postCopyDataModule(TKHelper().getCurrentUser(), mSyncType, list,TKHelper.addAuthHeader(mContext))
            val response: Response<TKPostDataResponse?>? = call.execute()
            if (response != null) {
                if (response.isSuccessful) {
                    if (response.body()!!.statusCode == 200) {
                        mDBHelper?.clearTableData("ModuleCopyDataLogs")
                    } else {
                        isSyncSuccess = false
                        throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
                    }
                }
                else
                {
                    val errorResponse = response.errorBody()!!
                        .string()
                    val jsonObject = JSONObject(errorResponse)
                    if(jsonObject.get("statusCode") == 406||jsonObject.get("statusCode") ==401) {
                        getRefreshToken()
                    }
                    else{
                        isSyncSuccess = false
                        throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
                    }
                }
            } else {
                isSyncSuccess = false
                throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
            }
        }
    }


    /**
     * Posts the reaction history rows from reactionHistoryPost, then calls setPosted for each ID
     * once the reply has a 200 body status. The whole body sits in a try, so every failure is
     * swallowed here, including the RuntimeExceptions the method throws itself and a failed token
     * refresh; only isSyncSuccess records it.
     */
    private fun postReactionHistory() {
        /*postreactionHistory*/
        try {
            val reactionHistoryPost: java.util.ArrayList<ReactionHistory>? = mDBHelper?.reactionHistoryPost
            if (reactionHistoryPost != null && reactionHistoryPost.isNotEmpty()) {
                // execute is called straight on the service call; an IOException lands in this
                // method's catch, not in doSync.
                val mTKReactionHistoryResponse: Response<TKReactionHistoryResponse> = TKApiClient.getService().postReactionHistory(TKHelper().getCurrentUser(),mSyncType,reactionHistoryPost, TKHelper.addAuthHeader(mContext)).execute()
                if(mTKReactionHistoryResponse!=null) {
                    if (mTKReactionHistoryResponse.isSuccessful) {
                        val headerResponse = mTKReactionHistoryResponse.body()!!.statusCode
                        if (headerResponse != 200 ) {
                            isSyncSuccess = false
                            throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $mTKReactionHistoryResponse")
                        }
                        // Posted after this sync's structure download, they never come back to clear IsLocal.
                        for (r in reactionHistoryPost) mDBHelper!!.setPosted("ReactionHistory", "ReactionHistoryID", r.reactionHistoryID)
                    }else{
                        val errorBuilder: ResponseBody? = mTKReactionHistoryResponse.errorBody()
                        val errorJson = JSONObject(errorBuilder!!.string())
                        val errorCode: Any? = errorJson.get("statusCode")
                        if (errorCode == 406 || errorCode == 401) {
                            getRefreshToken()
                        } else {
                            isSyncSuccess = false
                            throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $mTKReactionHistoryResponse")
                        }

                    }
                }else{
                    isSyncSuccess = false
                    throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $mTKReactionHistoryResponse")
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Posts the rows from sharePointAuditLog and clears the SharePointAuditLog table after a 200
     * body status. Like postReactionHistory, its failures are caught here and only set
     * isSyncSuccess to false.
     */
    private fun postSharePointAudit() {

        try {
            val sharePointAuditLog: java.util.ArrayList<SharePointAuditLog>? = mDBHelper?.sharePointAuditLog
            if (sharePointAuditLog != null && sharePointAuditLog.isNotEmpty()) {
                val mTKReactionHistoryResponse: Response<TKReactionHistoryResponse> = TKApiClient.getService().postSharepointAuditLog(TKHelper().getCurrentUser(),mSyncType,sharePointAuditLog, TKHelper.addAuthHeader(mContext)).execute()
                if(mTKReactionHistoryResponse!=null) {
                    if (mTKReactionHistoryResponse.isSuccessful) {
                        val headerResponse = mTKReactionHistoryResponse.body()!!.statusCode
                        if (headerResponse == 200 ) {
                            mDBHelper!!.clearTableData("SharePointAuditLog")
                        }else{
                            isSyncSuccess = false
                            throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $mTKReactionHistoryResponse")
                        }
                    }else{
                        val errorBuilder: ResponseBody? = mTKReactionHistoryResponse.errorBody()
                        val errorJson = JSONObject(errorBuilder!!.string())
                        val errorCode: Any? = errorJson.get("statusCode")
                        if (errorCode == 406 || errorCode == 401) {
                            getRefreshToken()
                        } else {
                            isSyncSuccess = false
                            throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $mTKReactionHistoryResponse")
                        }
                    }
                }else{
                    isSyncSuccess = false
                    throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $mTKReactionHistoryResponse")
                }

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Posts the audit log rows returned for the arguments shown. On a 200 body status it sets
     * IsLocal to '0' for each posted row, matched by its ModuleRecordFieldAuditLogsID. A failing
     * update stops the remaining updates without failing the sync, and errors from the post are
     * caught by the outer try.
     */
    private fun postTimeInQueueAuditLogs() {
        try {
            val moduleFormActionAuditLogs: java.util.ArrayList<ModuleFormActionAuditLogs>? = mDBHelper?.getModuleFormActionAuditLogsData(
                "1",
                "",
                ""
            )
            if (moduleFormActionAuditLogs != null && moduleFormActionAuditLogs.isNotEmpty()) {
                val mTKReactionHistoryResponse: Response<TKPostDataResponse> = TKApiClient.getService().postTimeInQueuenAuditLog(TKHelper().getCurrentUser(),mSyncType,moduleFormActionAuditLogs, TKHelper.addAuthHeader(mContext)).execute()
                if(mTKReactionHistoryResponse!=null) {
                    if (mTKReactionHistoryResponse.isSuccessful) {
                        val headerResponse = mTKReactionHistoryResponse.body()!!.statusCode
                        if (headerResponse == 200) {
                            try {
                                if (moduleFormActionAuditLogs != null  && moduleFormActionAuditLogs.isNotEmpty()) {
                                    for (i in moduleFormActionAuditLogs) {
                                        // sqlEscapeString wraps the ID in single quotes and
                                        // doubles any quote inside it, so an ID of ab'c is written
                                        // into the statement as 'ab''c'.
                                        val upDateFormAudit = "UPDATE ModuleFormActionAuditLogs  SET IsLocal=" + "'0'" + " WHERE ModuleRecordFieldAuditLogsID=" + DatabaseUtils.sqlEscapeString(i.getModuleRecordFieldAuditLogsID().toString())
                                        val successMsg = mDBHelper!!.updateForm(upDateFormAudit)
                                        if (successMsg) {
                                            Log.e(
                                                "ModuleFormActionAuditLogs ",
                                                successMsg.toString()
                                            )
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }else{
                            isSyncSuccess = false
                            throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $mTKReactionHistoryResponse")
                        }
                    }else{
                        val errorBuilder: ResponseBody? = mTKReactionHistoryResponse.errorBody()
                        val errorJson = JSONObject(errorBuilder!!.string())
                        val errorCode: Any? = errorJson.get("statusCode")
                        if (errorCode == 406 || errorCode == 401) {
                            getRefreshToken()
                        } else {
                            isSyncSuccess = false
                            throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $mTKReactionHistoryResponse")
                        }
                    }
                }else{
                    isSyncSuccess = false
                    throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $mTKReactionHistoryResponse")
                }

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Posts the IMWall mention rows and sets IsLocal to '0' for each row the server confirms. A
     * body status of 200 or 206 is accepted, and the per-row results are read from the reply's
     * data list. All failures are caught here and only mark isSyncSuccess.
     */
    private fun postIMWALLatMentionUserList() {
        /*postreactionHistory*/
        try {
            val imwAllatMenstionUserListData: java.util.ArrayList<atUserList>? = mDBHelper?.getIMWALL_atMention_USER_LISTData()

            // A field-by-field copy into atUserListAPI objects. This list only decides whether
            // anything is posted, because the request body is built from the original rows by
            // createIMWALLatMentionUserListJsonData.
            val atUserListAPIs = ArrayList<atUserListAPI>()

            if (imwAllatMenstionUserListData != null && imwAllatMenstionUserListData.isNotEmpty()) {

                for ((i, wareHouse) in imwAllatMenstionUserListData.withIndex()) {
                    val atUserListAPI = atUserListAPI().apply {
                        this.setIMWallID(wareHouse.getIMWallID())
                        this.setModuleID(wareHouse.getModuleID())
                        this.setUserID(wareHouse.getUserID())
                        this.setFirstName(wareHouse.getFirstName())
                        this.setSurName(wareHouse.getSurName())
                        this.setIsActive(wareHouse.getIsActive())
                        this.setCreatedOn(wareHouse.getCreatedOn())
                        this.setCreatedBy(wareHouse.getCreatedBy())
                        this.setModifiedOn(wareHouse.getModifiedOn())
                        this.setModifiedBy(wareHouse.getModifiedBy())
                        this.setIsDeleted(wareHouse.getIsDeleted())
                        this.setDeletedOn(wareHouse.getDeletedOn())
                        this.setDeletedBy(wareHouse.getDeletedBy())
                        this.setIsLocal(wareHouse.getIsLocal())
                    }
                    atUserListAPIs.add(atUserListAPI)
                }

            }
            if (atUserListAPIs.isNotEmpty()){
                val JSON: MediaType? = "application/json; charset=utf-8".toMediaTypeOrNull()
                val body: RequestBody = createIMWALLatMentionUserListJsonData(
                    imwAllatMenstionUserListData!!).toRequestBody(JSON)
                val mTKReactionHistoryResponse: Response<TKIMWAllatMenstionPostDataResponse> = TKApiClient.getService().postIMWALLatMentionUserList(TKHelper().getCurrentUser(),mSyncType,body, TKHelper.addAuthHeader(mContext)).execute()
                if(mTKReactionHistoryResponse!=null) {
                    if(mTKReactionHistoryResponse.isSuccessful){
                        val headerResponse = mTKReactionHistoryResponse.body()!!.statusCode
                        // A 206 body status is handled like 200, which leaves the per-row statuses
                        // to decide which rows are cleared.
                        if (headerResponse == 200 || headerResponse == 206) {
                            try {
                                val data: MutableList<ImwallatMentionData>? = mTKReactionHistoryResponse.body()!!.getData()
                                if (imwAllatMenstionUserListData != null  && imwAllatMenstionUserListData.isNotEmpty()) {
                                    if (data != null && data.isNotEmpty()) {
                                        // Reply rows are paired with local rows by position, so
                                        // the server must answer in the same order and with at
                                        // least as many entries. A shorter data list raises
                                        // IndexOutOfBoundsException, which the catch below
                                        // swallows after the earlier rows were updated. Example:
                                        // local [A, B] with data [A "200", B "500"] clears only A.
                                        // A row counts as confirmed when its status is "200" or
                                        // "202" and its IMWallId matches, ignoring case.
                                        for ((count,item) in imwAllatMenstionUserListData.withIndex()) {
                                            if (((data[count].getStatusCode().equals("200") || data[count].getStatusCode().equals("202")) && data[count].getIMWallId().equals(item.getIMWallID(), ignoreCase = true))){
                                                // The update matches on IMWallID alone, so every
                                                // mention row with that IMWallID is cleared, not
                                                // only this user's row.
                                                val upDateBatchQtyForm = "UPDATE IMWall_atMentionUserList  SET IsLocal=" + "'0'" + " WHERE IMWallID=" + DatabaseUtils.sqlEscapeString(item.getIMWallID().toString())
                                                val successMsg = mDBHelper!!.updateForm(upDateBatchQtyForm)
                                                if(successMsg){
                                                    Log.e("postIMWALLatMentionUserList ",successMsg.toString())
                                                }
                                            }

                                        }

                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }else{
                            isSyncSuccess = false
                            throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $mTKReactionHistoryResponse")
                        }
                    }else{
                        val errorBuilder: ResponseBody? = mTKReactionHistoryResponse.errorBody()
                        val errorJson = JSONObject(errorBuilder!!.string())
                        val errorCode: Any? = errorJson.get("statusCode")
                        if (errorCode == 406 || errorCode == 401) {
                            getRefreshToken()
                        } else {
                            isSyncSuccess = false
                            throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $mTKReactionHistoryResponse")
                        }
                    }
                }else{
                    isSyncSuccess = false
                    throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $mTKReactionHistoryResponse")
                }

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a top-level JSON array with one object per mention row, keyed by the server's field
     * names; an empty list yields "[]". JSONObject.put drops a key whose value is null, so null
     * fields are left out of that row's object.
     */
    private fun createIMWALLatMentionUserListJsonData(wareHouseHeaderList: java.util.ArrayList<atUserList>): String {
        val jsonMain = JSONObject()
        val gson = Gson()
        val headerArray = JSONArray()

        if (wareHouseHeaderList.size > 0) {

            for (item in wareHouseHeaderList) {
                val jsonObjectHeader = JSONObject()
                jsonObjectHeader.put("IMWallID", item.getIMWallID())
                jsonObjectHeader.put("ModuleID", item.getModuleID())
                jsonObjectHeader.put("UserID", item.getUserID())
                jsonObjectHeader.put("FirstName", item.getFirstName())
                jsonObjectHeader.put("SurName", item.getSurName())
                jsonObjectHeader.put("IsActive", item.getIsActive())
                jsonObjectHeader.put("CreatedOn", item.getCreatedOn())
                jsonObjectHeader.put("CreatedBy", item.getCreatedBy())
                jsonObjectHeader.put("ModifiedOn",  item.getModifiedOn())
                jsonObjectHeader.put("ModifiedBy",  item.getModifiedBy())
                jsonObjectHeader.put("IsDeleted",  item.getIsDeleted())
                jsonObjectHeader.put("DeletedOn",item.getDeletedOn())
                jsonObjectHeader.put("DeletedBy", item.getDeletedBy())
                jsonObjectHeader.put("IsLocal",  item.getIsLocal())
                headerArray.put(jsonObjectHeader)

            }
            jsonMain.put("", headerArray)
            Log.e("createIMWALLatMentionUserListJsonData", headerArray.toString())
        }
        return headerArray.toString()
    }

    /**
     * Downloads record data changed since GMT_date_time and writes each module's rows through
     * dbInsertData into the table named by the module's internal name, then refreshes the User
     * table. Tables are chosen from the local Module table, so a key in Data with no matching
     * module is ignored. A non-200 statusCode in a 2xx reply is ignored as well, without failing
     * the sync.
     */
    private fun getResponseStructureData() {
        var responseObject = JSONObject()
        val jsonObject = JsonObject()
        jsonObject.addProperty("UserID", TKHelper().getCurrentUser())
        jsonObject.addProperty("SyncDate", TKPrefs.getString("GMT_date_time",""))
        jsonObject.addProperty("SyncType", mSyncType)
        val mTKResponsetructureResponse: Response<ResponseBody> = TKApiClient.getService().getresponseData(jsonObject,
        TKHelper.addAuthHeader(mContext)).execute()
        if(mTKResponsetructureResponse!=null) {
            if(mTKResponsetructureResponse.isSuccessful) {
                // A null body becomes "", and JSONObject("") throws a JSONException that ends the
                // pass.
                val rawResponse = mTKResponsetructureResponse.body()?.string() ?: ""
                // Parse the raw body into responseObject
                responseObject = JSONObject(rawResponse)
                // getString reads a numeric statusCode as text, so both 200 and "200" in the reply
                // match the check below.
                val statusCode: String? = responseObject.getString("statusCode")
                if (statusCode == "200") {
                    // Data must be a JSON object; anything else fails the cast and ends the pass.
                    val mData: JSONObject =responseObject.get("Data") as JSONObject
                    val moduleTables = mDBHelper!!.getModuleInfo("Module")
                    for (i in moduleTables.indices) {
                        if (mData.has(moduleTables[i].getInternalName())) {
                            val dataObj: Any? = mData.get(moduleTables[i].getInternalName())
                            // Only array values are stored, and an empty array neither writes rows
                            // nor touches Last_updated_time; a module key holding an object is
                            // skipped.
                            if(dataObj is JSONArray) {
                                val dataObjArray: JSONArray? = mData.getJSONArray(moduleTables[i].getInternalName())
                                if (dataObjArray!!.length() >0) {
                                    var datArry = ArrayList<HashMap<String, String>>()
                                    for (j in 0 until dataObjArray.length()) {
                                        val jresponse: JSONObject = dataObjArray.getJSONObject(j)
                                        val jsonKeys = jresponse.keys()
                                        val map = HashMap<String, String>()
                                        while (jsonKeys.hasNext()) {
                                            val key = jsonKeys.next()
                                            // Keys are wrapped in single quotes before they reach
                                            // dbInsertData, and values are kept as text. Example:
                                            // {"Name":"A","Qty":3} becomes {'Name'="A",
                                            // 'Qty'="3"}.
                                            map["'" + key + "'"] = jresponse.getString(key).toString()
                                        }
                                        datArry.add(map)
                                    }
                                    // Last_updated_time is refreshed once for each module table
                                    // that received rows.
                                    TKPrefs.putString("Last_updated_time",TKHelper().getCurrentDate())
                                    mDBHelper!!.dbInsertData(moduleTables[i].getInternalName(), datArry)
                                }
                            }
                            else if(dataObj is JSONObject) {
                            }
                        }
                    }
                    // Runs whenever the body status is 200, even when no module table got rows.
                    mDBHelper!!.dbInsertData("User", TKHelper().insertIsActiveZeroTables(mData,"User"))
                }
            }else {
                val errorBuilder: ResponseBody? = mTKResponsetructureResponse.errorBody()
                val errorJson = JSONObject(errorBuilder!!.string())
                val errorCode: Any? = errorJson.get("statusCode")
                if (errorCode == 406 || errorCode == 401) {
                    getRefreshToken()
                } else {
                    isSyncSuccess = false
                    throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $mTKResponsetructureResponse")
                }
            }
        }else{
            isSyncSuccess = false
            throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $mTKResponsetructureResponse")
        }

    }


    /**
     * Requests the module icon list for this screen size, refreshes the app logo and background
     * downloads, then fetches missing icons through saveDownloadIcons. There is no token-refresh
     * branch here. For an HTTP error Retrofit's body() is null, so the !! in the when throws and
     * the pass ends with a failed sync.
     */
    private fun getModuleIcons() {

        // Same progress message choice as doSync's first broadcast, sent again before the icon
        // work.
        var message = "Sync in progress.."

        if (TKPrefs.getBoolean("IsFormSave", false)) {
            message = "Loading.."
        }

        updateProgressStatus(1, message)

        val density = TKHelper().getScreenSize(mContext)

        // Pick the icon asset size from the screen size
        var dimension = ""
        // Example: a size of 4.7 gives "S", 6.1 gives "M", exactly 7.0 still gives "M", and 8.0
        // gives "L".
        if (density < mSmallDevice)
            dimension = "S"
        else if (density > mLargeDevice)
            dimension = "L"
        else
            dimension = "M"

        val jsonParams = JsonObject()
        jsonParams.addProperty("UserID", TKHelper().currentUser)
        jsonParams.addProperty("SyncDate", TKPrefs.getString("GMT_date_time", ""))
        jsonParams.addProperty("SyncType", mSyncType)
        // AssetType carries the "S", "M" or "L" chosen above.
        jsonParams.addProperty("AssetType", dimension)

        val responseCall = TKApiClient.getService().getModuleIcons(jsonParams, TKHelper.addAuthHeader(mContext))

        // Make Synchronous call
        val response = responseCall.execute()

        when {
            null == response -> {
                isSyncSuccess = false
                throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION" + "\t:\t" + "error response received from the server " + response)
            }
            // body() is null for an HTTP error, so this branch's !! throws before the else branch
            // is reached.
            response.body()!!.statusCode == 200 -> {

                val moduleIcons = response.body()!!

                // AppLogo is emptied before the logo, custom logo and background downloads start.
                TKPrefs.putString("AppLogo", "")
                TKHelper().downloadAppLogo(mContext)
                TKHelper().downloadCustomAppLogo(mContext)
                TKHelper().downloadCustomAppBackgroundImage(mContext)
                saveDownloadIcons(moduleIcons)
            }
            else -> {
                isSyncSuccess = false
                throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION" + "\t:\t" + "error response received from the server " + response)
            }
        }
    }

    /**
     * Reports this device's identity and sync settings to the server. On a 200 body status it
     * stores login_status as true and the returned UDID, then downloads the files referenced by
     * local data. Any other result throws and ends the pass.
     */
    private fun postDeviceDetail() {
        var dimension = ""

        // isTablet is read from resources, so it follows the resource qualifiers of the running
        // device.
        if (mContext.resources.getBoolean(R.bool.isTablet))
            dimension = "Tablet"
        else
            dimension = "Mobile"

        val jsonParams = JsonObject()
        // UserID and LoginID come from two different TKHelper getters: the assigned-to user and
        // the current user.
        jsonParams.addProperty("UserID", TKHelper().getCurrentAssingedtoUser())
        jsonParams.addProperty("OSType", "1")
        jsonParams.addProperty("DeviceID", TKHelper().getDeviceId(mContext))
        Log.e("DeviceID", TKHelper().getDeviceId(mContext))
        jsonParams.addProperty("OSVersion", TKHelper().osVersion)
        jsonParams.addProperty("DeviceModel", TKHelper().getAndroidDeviceModel())
        jsonParams.addProperty("DeviceDimension", dimension)
        jsonParams.addProperty("AppVersion", mContext.resources.getString(R.string.version_names))
        jsonParams.addProperty("IsEnabledAutoSync", if (TKPrefs.getBoolean("sync_switch_state", true)) "1" else "0")
        // With auto sync on, the stored interval is sent, or "15" when none is stored; with it off
        // the interval is "0". Example: the switch was never stored, so it reads as on, and with
        // no interval stored the request carries IsEnabledAutoSync "1" and AutoSyncInterval "15".
        jsonParams.addProperty("AutoSyncInterval", if (TKPrefs.getBoolean("sync_switch_state", true)) TKPrefs.getString("sync_interval", "15").toString() else "0")
        jsonParams.addProperty("DeviceTimeZone", TKHelper().getDeviceTimeZone())
        jsonParams.addProperty("IsConsecutiveSync", if (TKPrefs.getBoolean("fore_sync_switch_state", true)) "1" else "0")
        // Both times come from preferences: saveStructureData and getResponseStructureData write
        // Last_updated_time, and LastSyncDateTime is the GMT_date_time stored by the previous
        // successful sync.
        jsonParams.addProperty("LastUpdatedDateTime", TKPrefs.getString("Last_updated_time", ""))
        jsonParams.addProperty("LastSyncDateTime", TKPrefs.getString("GMT_date_time", ""))
        jsonParams.addProperty("IsEnabledNotification", "0")
        jsonParams.addProperty("IsNotificationSound", "0")
        jsonParams.addProperty("AppStatus", "Foreground")
        jsonParams.addProperty("PushTokenID", TKPrefs.getString("PushTokenID", ""))
        jsonParams.addProperty("LoginID", TKHelper().currentUser)
        jsonParams.addProperty("IsLoggedIn", "1")

        val responseCall = TKApiClient.getService().postDeviceDetails(jsonParams, TKHelper.addAuthHeader(mContext))

        // Make Synchronous call
        val response = responseCall.execute()

        if (null != response) {
            // body() is null for an HTTP error, so isSuccess is false in that case and the else
            // branch reads the error body.
            val isSuccess = response.body()?.statusCode == 200

            if (isSuccess) {
                TKPrefs.putBoolean("login_status", true)
                val uuid = response.body()?.data?.UDID
                // A missing UDID is stored as "", which replaces any earlier value.
                TKPrefs.putString("UDID", uuid ?: "")
                // File downloads start only after the device details are accepted, and they
                // swallow their own errors.
                downloadFilesfromURL()
            } else {
                val errorBody = response.errorBody()!!.string()
                val jsonObject = JSONObject(errorBody)
                isSyncSuccess = false
                throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION" + "\t:\t" + "error response received from the server " + response)
            }
        } else {
            isSyncSuccess = false
            throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION" + "\t:\t" + "error response received from the server " + response)
        }
    }

    /**
     * Writes the uploaded URL into the module record only when the server's appReferenceID equals
     * the MobileLibraries row ID, then passes that ID to deleteFileInMobileLibraries. The key
     * column is the internal name plus "ID": for a module table named Tasks the row is matched on
     * TasksID against recordID. A null upload body throws through !!, which fileUploading's catch
     * swallows.
     */
    private fun updateAnswerPath(aMobileLibraries: MobileLibraries, aFileUpload: FileUploadResponse?) {
        if (aMobileLibraries.mobileLibrariesID == aFileUpload!!.data.appReferenceID) {
            mDBHelper!!.updatePathToModule(
                    aMobileLibraries.moduleInternalName,
                    aMobileLibraries.moduleInternalName + "ID",
                    aMobileLibraries.recordID,
                    aMobileLibraries.mobileFormFieldID,
                    aFileUpload.data.uploadedFileURL,
                    aMobileLibraries)

            mDBHelper!!.deleteFileInMobileLibraries(aFileUpload.data.appReferenceID)

            Log.e("UPDATE_DELETE", "SUCCESS")
        }
    }

    /**
     * Same as updateAnswerPath, but the key column is chosen from the module ID. The ...001 module
     * uses GAHeaderID, ...004 and ...005 use SAHeaderID, and ...013 and ...011 use DMHeaderID.
     * Every other ID, such as ...002 or ...008, falls back to the internal name plus "ID" through
     * updatePathToModule. Module IDs are compared ignoring case here.
     */
    private fun updateAnswerPathCommunicare(aMobileLibraries: MobileLibraries, aFileUpload: FileUploadResponse?) {
        if (aMobileLibraries.mobileLibrariesID == aFileUpload!!.data.appReferenceID) {
            if (aMobileLibraries.moduleID.equals("15100000-0000-0000-0000-152000000001", ignoreCase = true)) {
                mDBHelper!!.updatePathToCommunicareModule(
                        aMobileLibraries.moduleInternalName,
                        "GAHeaderID",
                        aMobileLibraries.recordID,
                        aMobileLibraries.mobileFormFieldID,
                        aFileUpload.data.uploadedFileURL)
            } else if (aMobileLibraries.moduleID.equals("15100000-0000-0000-0000-152000000004", ignoreCase = true) || aMobileLibraries.moduleID.equals("15100000-0000-0000-0000-152000000005", ignoreCase = true)) {
                mDBHelper!!.updatePathToCommunicareModule(
                        aMobileLibraries.moduleInternalName,
                        "SAHeaderID",
                        aMobileLibraries.recordID,
                        aMobileLibraries.mobileFormFieldID,
                        aFileUpload.data.uploadedFileURL)
            } else if (aMobileLibraries.moduleID.equals("15100000-0000-0000-0000-152000000013", ignoreCase = true) || aMobileLibraries.moduleID.equals("15100000-0000-0000-0000-152000000011", ignoreCase = true)) {
                mDBHelper!!.updatePathToCommunicareModule(
                        aMobileLibraries.moduleInternalName,
                        "DMHeaderID",
                        aMobileLibraries.recordID,
                        aMobileLibraries.mobileFormFieldID,
                        aFileUpload.data.uploadedFileURL)
            } else {
                mDBHelper!!.updatePathToModule(
                        aMobileLibraries.moduleInternalName,
                        aMobileLibraries.moduleInternalName + "ID",
                        aMobileLibraries.recordID,
                        aMobileLibraries.mobileFormFieldID,
                        aFileUpload.data.uploadedFileURL,
                        aMobileLibraries)
            }
            // Every branch hands the reference ID to deleteFileInMobileLibraries, but only after
            // the ID match above.
            mDBHelper!!.deleteFileInMobileLibraries(aFileUpload.data.appReferenceID)
        }
    }

    /**
     * Replaces the IMWall row's local file path with the uploaded URL when the reference IDs
     * match. Unlike updateAnswerPath, no upload entry is passed for deletion here.
     */
    private fun updateIMWallFilePath(aIMWall: ItemMessage, aFileUpload: FileUploadResponse?) {
        if (aIMWall.imWallID == aFileUpload!!.data.appReferenceID) {
            mDBHelper!!.updatePathToIMWallModule(
                    aIMWall.moduleInternalName!!,
                    aIMWall.moduleInternalName + "ID",
                    aIMWall.imWallID!!,
                    aIMWall.fileURL!!,
                    aFileUpload.data.uploadedFileURL,
                    aIMWall)

            Log.e("IM_WALL_UPDATE", "SUCCESS")
        }
    }


    /**
     * Hands every non-empty structure list in the reply to its insert method. Empty or missing
     * lists are skipped, so they leave stored rows alone. The one exception is the fixed-list hide
     * mapping, which is deleted when modules arrive without it. When at least one core structure
     * list is non-empty, it also stores the context menus, icon grids and payment and subgrid
     * mappings, rebuilds the dynamic tables, reloads mModule and downloads custom home page icons.
     */
    private fun saveStructureData(aData: TKStructureData) {
        // aData.data must be non-null; every read below uses !!, so a reply without data throws on
        // this first read and ends the pass.
        val field = aData.data!!.field
        val module = aData.data!!.module
        val mobileForm = aData.data!!.mobileForm
        val mobileFormField = aData.data!!.mobileFormField
        val mobileFormSection = aData.data!!.mobileFormSection
        val fieldType = aData.data!!.fieldType
        val fieldSubType = aData.data!!.fieldSubType
        val fileSizeType = aData.data!!.fileSizeType
        val globalFileFormat = aData.data!!.globalFileFormat
        val mobileFormTab = aData.data!!.mobileFormTab
        val list = aData.data!!.list
        val listValue = aData.data!!.listValue
        val fieldOption = aData.data!!.fieldOption
        val fieldList = aData.data!!.fieldList
        val fieldLookUpList = aData.data!!.fieldLookUpList
        val fieldLookUpAssignmentList = aData.data!!.fieldLookUpAssignmentList
        val mobileView = aData.data!!.mobileView
        val mobileViewTab = aData.data!!.mobileViewTab
        val mobileViewListGroup = aData.data!!.mobileViewListGroup
        val mobileViewList = aData.data!!.mobileViewList
        val mobileViewListColumn = aData.data!!.mobileViewListColumn
        val mobileViewListField = aData.data!!.mobileViewListField
        val filter = aData.data!!.filter
        val filterCondition = aData.data!!.filterCondition
        val filterConditionValue = aData.data!!.filterConditionValue
        val filterFunction = aData.data!!.filterFunction
        val filterFunctionFieldTypeMapping = aData.data!!.filterFunctionFieldTypeMapping
        val condition = aData.data!!.condition
        val conditionFieldType = aData.data!!.conditionFieldType
        val settings = aData.data!!.settings
        val careplanSettings = aData.data!!.careplanSettings
        val securityRole = aData.data!!.securityRole
        val securityViewRole = aData.data!!.securityViewRole
        val securityFormRole = aData.data!!.securityFormRole
        val securityFieldRole = aData.data!!.securityFieldRole
        val triggerBuilder = aData.data!!.triggerBuilder
        val triggerBuilderCalculationFieldMapping = aData.data!!.triggerBuilderCalculationFieldMapping
        val triggerBuilderMapping = aData.data!!.triggerBuilderMapping
        val triggerAction = aData.data!!.triggerAction
        val triggerOnType = aData.data!!.triggerOnType
        val triggerBuilderFLDateChangeMapping = aData.data!!.triggerBuilderFLDateChangeMapping
        val moduleFormActionAuditLogs = aData.data!!.moduleFormActionAuditLogs
        val mobileSubgrid = aData.data!!.mobileSubgrid
        val mobileSubgridColumn = aData.data!!.mobileSubgridColumn
        val mobileSubgridField = aData.data!!.mobileSubgridField
        val moduleCustomActivity = aData.data!!.moduleCustomActivity
        val taskActions = aData.data!!.taskActions
        val moduleTaskAction = aData.data!!.moduleTaskAction
        val symbol = aData.data!!.symbol
        val securitySubgridRole = aData.data!!.securitySubgridRole
        val organisation = aData.data!!.organisation
        val globalSettings = aData.data!!.globalSettings
        val saveOnType = aData.data!!.saveOnType
        val userRoleMapping = aData.data!!.userRoleMapping
        val emailTaggingSettings = aData.data!!.emailTaggingSettings
        val emailTaggingFieldMapping = aData.data!!.emailTaggingFieldMapping
        val checkListExecutionSettings = aData.data!!.checkListExecutionSettings
        val subGridCoreFieldMapping = aData.data!!.subGridCoreFieldMapping
        val fieldQRCode = aData.data!!.fieldQRCode
        val fieldReaction = aData.data!!.fieldReaction
        val reaction = aData.data!!.reaction
        val reactionHistory = aData.data!!.reactionHistory
        val menuLinkType = aData.data!!.menuLinkType
        val menuLinkSettings = aData.data!!.menuLinkSettings
        val menuLinkLoadRecordViewActionType = aData.data!!.menuLinkLoadRecordViewActionType
        val triggerBuilderBatchActionFieldMapping = aData.data!!.triggerBuilderBatchActionFieldMapping

        if (triggerBuilderBatchActionFieldMapping != null
            && triggerBuilderBatchActionFieldMapping.isNotEmpty()
        ) {
            // Batch action mappings are stored first and regardless of the gate further down.
            mDBHelper!!.insertTriggerBuilderBatchActionFieldMapping(triggerBuilderBatchActionFieldMapping)
        }

        val triggerBuilderFixedListCoreFieldMapping = aData.data!!.triggerBuilderFixedListCoreFieldMapping
        if (triggerBuilderFixedListCoreFieldMapping != null
            && triggerBuilderFixedListCoreFieldMapping.isNotEmpty()
        ) {
            mDBHelper!!.insertTriggerBuilderFixedListHideMapping(triggerBuilderFixedListCoreFieldMapping)
        } else if (module != null && module.isNotEmpty()) {
            // Modules were refreshed without any hide mappings, so the stored ones are cleared
            mDBHelper!!.deleteTriggerBuilderFixedListHideMapping()
        }
        val moduleCopyDataLogs = aData.data!!.moduleCopyDataLogs
        val appHomeMainSettings = aData.data!!.appHomeMainSettings
        val appHomeModuleIconSettings = aData.data!!.appHomeModuleIconSettings

        val logins = aData.data!!.logins
        val iconSwitchMapping = aData.data!!.iconSwitchMapping
        val customContextMenu = aData.data!!.customContextMenu
        val customContextMenuPermissions = aData.data!!.customContextMenuPermissions
        val mobileIcongrid = aData.data!!.mobileIcongrid
        val mobileIcongridField = aData.data!!.mobileIcongridField
        val stripePaymentConfiguration = aData.data!!.stripePaymentConfiguration
        val triggerBuilderDateCalculationMapping = aData.data!!.triggerBuilderDateCalculationMapping

        val subGridActionTaskFieldsMapping = aData.data!!.subGridActionTaskFieldsMapping

        if (logins != null && logins.isNotEmpty()) {
            mDBHelper!!.insertLoginsData(logins)
        }
        if (triggerBuilder != null && triggerBuilder.isNotEmpty()) {
            mDBHelper!!.insertTriggerBuilderData(triggerBuilder)
        }

        if (triggerBuilderCalculationFieldMapping != null && triggerBuilderCalculationFieldMapping.isNotEmpty()) {
            mDBHelper!!.insertTriggerBuilderCalculationFieldMappingData(triggerBuilderCalculationFieldMapping)
        }

        if (triggerBuilderMapping != null && triggerBuilderMapping.isNotEmpty()) {
            mDBHelper!!.insertTriggerBuilderMappingData(triggerBuilderMapping)
        }

        if (triggerAction != null && triggerAction.isNotEmpty()) {
            mDBHelper!!.insertTriggerActionData(triggerAction)
        }

        if (triggerOnType != null && triggerOnType.isNotEmpty()) {
            mDBHelper!!.insertTriggerOnTypeData(triggerOnType)
        }

        if (triggerBuilderFLDateChangeMapping != null && triggerBuilderFLDateChangeMapping.isNotEmpty()) {
            mDBHelper!!.insertTriggerBuilderFLDateChangeMapping(triggerBuilderFLDateChangeMapping)
        }

        if (moduleFormActionAuditLogs != null && moduleFormActionAuditLogs.isNotEmpty()) {
            mDBHelper!!.insertModuleFormActionAuditLogsData(moduleFormActionAuditLogs)
        }

        if (securityRole != null && securityRole.isNotEmpty()) {
            mDBHelper!!.insertSecurityRoleData(securityRole)
        }

        if (securityViewRole != null && securityViewRole.isNotEmpty()) {
            mDBHelper!!.insertSecurityViewRoleData(securityViewRole)
        }

        if (securityFormRole != null && securityFormRole.isNotEmpty()) {
            mDBHelper!!.insertSecurityFormRoleData(securityFormRole)
        }

        if (securityFieldRole != null && securityFieldRole.isNotEmpty()) {
            mDBHelper!!.insertSecurityFieldRoleData(securityFieldRole)
        }

        if (settings != null && settings.isNotEmpty()) {
            mDBHelper!!.insertSettingsData(settings)
            // The warehouse screens read the site's stock mode ("1": quantities are entered) from the preferences.
            settings.firstOrNull { it.communicareStockRequiredEnabled != null }?.let { TKPrefs.putString("CommunicareStockRequiredEnabled", it.communicareStockRequiredEnabled) }
        }

        if (careplanSettings != null && careplanSettings.isNotEmpty()) {
            mDBHelper!!.insertCareplanSettingData(careplanSettings)
        }

        if (field != null && field.isNotEmpty()) {
            mDBHelper!!.insertFieldData(field)
        }

        if (iconSwitchMapping != null && iconSwitchMapping.isNotEmpty()) {
            mDBHelper!!.insertIconSwitchMapping(iconSwitchMapping)
        }

        if (module != null && module.isNotEmpty()) {
            mDBHelper!!.insertModuleData(module)
        }

        if (mobileForm != null && mobileForm.isNotEmpty()) {
            mDBHelper!!.insertMobileFormData(mobileForm)
        }

        if (mobileFormField != null && mobileFormField.isNotEmpty()) {
            mDBHelper!!.insertMobileFormFieldData(mobileFormField)
        }

        if (mobileFormSection != null && mobileFormSection.isNotEmpty()) {
            mDBHelper!!.insertMobileFormSelectionData(mobileFormSection)
        }

        if (fieldType != null && fieldType.isNotEmpty()) {
            mDBHelper!!.insertFieldTypeData(fieldType)
        }

        if (fieldSubType != null && fieldSubType.isNotEmpty()) {
            mDBHelper!!.insertFieldSubTypeData(fieldSubType)
        }

        if (mobileFormTab != null && mobileFormTab.isNotEmpty()) {
            mDBHelper!!.insertMobileFormTabData(mobileFormTab)
        }

        if (list != null && list.isNotEmpty()) {
            mDBHelper!!.insertListData(list)
        }

        if (listValue != null && listValue.isNotEmpty()) {
            mDBHelper!!.insertListValueData(listValue)
        }

        if (fieldOption != null && fieldOption.isNotEmpty()) {
            mDBHelper!!.insertFieldOptionData(fieldOption)
        }

        if (fieldList != null && fieldList.isNotEmpty()) {
            mDBHelper!!.insertFieldListData(fieldList)
        }

        if (fieldLookUpList != null && fieldLookUpList.isNotEmpty()) {
            mDBHelper!!.insertFiledLookUp(fieldLookUpList)
        }

        if (fieldLookUpAssignmentList != null && fieldLookUpAssignmentList.isNotEmpty()) {
            mDBHelper!!.insertFiledLookUpFieldAssignment(fieldLookUpAssignmentList)
        }

        if (mobileView != null && mobileView.isNotEmpty()) {
            mDBHelper!!.insertMobileViewData(mobileView)
        }

        if (mobileViewTab != null && mobileViewTab.isNotEmpty()) {
            mDBHelper!!.insertMobileViewTabData(mobileViewTab)
        }

        if (mobileViewList != null && mobileViewList.isNotEmpty()) {
            mDBHelper!!.insertMobileViewListData(mobileViewList)
        }

        if (mobileViewListGroup != null && mobileViewListGroup.isNotEmpty()) {
            mDBHelper!!.insertMobileViewListGroupData(mobileViewListGroup)
        }

        if (mobileViewListColumn != null && mobileViewListColumn.isNotEmpty()) {
            mDBHelper!!.insertMobileViewListColumnData(mobileViewListColumn)
        }

        if (mobileViewListField != null && mobileViewListField.isNotEmpty()) {
            mDBHelper!!.insertMobileViewListFieldData(mobileViewListField)
        }

        if (filter != null && filter.isNotEmpty()) {
            mDBHelper!!.insertFilter(filter)
        }
        if (filterCondition != null && filterCondition.isNotEmpty()) {
            mDBHelper!!.insertFilterCondition(filterCondition)
        }
        if (filterConditionValue != null && filterConditionValue.isNotEmpty()) {
            mDBHelper!!.insertFilterConditionValue(filterConditionValue)
        }
        if (filterFunction != null && filterFunction.isNotEmpty()) {
            mDBHelper!!.insertFilterFunction(filterFunction)
        }
        if (filterFunctionFieldTypeMapping != null && filterFunctionFieldTypeMapping.isNotEmpty()) {
            mDBHelper!!.insertFilterFunctionFieldTypeMapping(filterFunctionFieldTypeMapping)
        }
        if (condition != null && condition.isNotEmpty()) {
            mDBHelper!!.insertCondition(condition)
        }
        if (conditionFieldType != null && conditionFieldType.isNotEmpty()) {
            mDBHelper!!.insertConditionFieldType(conditionFieldType)
        }
        if (fileSizeType != null && fileSizeType.isNotEmpty()) {
            mDBHelper!!.insertFileSizeTypeData(fileSizeType)
        }
        if (globalFileFormat != null && globalFileFormat.isNotEmpty()) {
            mDBHelper!!.insertGlobalFileFormatData(globalFileFormat)
        }

        if (mobileSubgrid != null && mobileSubgrid.isNotEmpty()) {
            mDBHelper!!.insertSubGrid(mobileSubgrid)
        }
        if (mobileSubgridColumn != null && mobileSubgridColumn.isNotEmpty()) {
            mDBHelper!!.insertSubGridColumns(mobileSubgridColumn)
        }
        if (mobileSubgridField != null && mobileSubgridField.isNotEmpty()) {
            mDBHelper!!.insertSubGridFields(mobileSubgridField)
        }
        if (moduleCustomActivity != null && moduleCustomActivity.isNotEmpty()) {
            mDBHelper!!.insertModuleCustomActivityData(moduleCustomActivity)
        }

        if (taskActions != null && taskActions.isNotEmpty()) {
            mDBHelper!!.insertTaskActions(taskActions)
        }
        if (moduleTaskAction != null && moduleTaskAction.isNotEmpty()) {
            mDBHelper!!.insertModuleTaskAction(moduleTaskAction)
        }
        //symbol
        if (symbol != null && symbol.isNotEmpty()) {
            mDBHelper!!.insertSymbolData(symbol)
        }
        if (securitySubgridRole != null && securitySubgridRole.isNotEmpty()) {
            mDBHelper!!.insertSubgridRoleMapping(securitySubgridRole)
        }
        if (organisation != null && organisation.isNotEmpty()) {
            mDBHelper!!.insertOrganisationData(organisation)
        }
        if (globalSettings != null && globalSettings.isNotEmpty()) {
            mDBHelper!!.insertGlobalSetinngData(globalSettings)
        }
        //save on type
        if (saveOnType != null && saveOnType.isNotEmpty()) {
            mDBHelper!!.insertSaveOnType(saveOnType)
        }
        if (userRoleMapping != null && userRoleMapping.isNotEmpty()) {
            mDBHelper!!.insertUserRoleMapping(userRoleMapping)
        }
        if (emailTaggingSettings != null && emailTaggingSettings.isNotEmpty()) {
            mDBHelper!!.insertEmailTaggingSettings(emailTaggingSettings)
        }
        if (emailTaggingFieldMapping != null && emailTaggingFieldMapping.isNotEmpty()) {
            mDBHelper!!.insertEmailTaggingFieldMapping(emailTaggingFieldMapping)
        }
        if (checkListExecutionSettings != null && checkListExecutionSettings.isNotEmpty()) {
            mDBHelper!!.insertCheckListExecutionSettings(checkListExecutionSettings)
        }
        val fixedListMasterChildAssignment = aData.data!!.fixedListMasterChildAssignment
        if (fixedListMasterChildAssignment != null && fixedListMasterChildAssignment.isNotEmpty()) {
            mDBHelper!!.insertFixedListMasterChildAssignment(fixedListMasterChildAssignment)
        }

        if (subGridCoreFieldMapping != null && subGridCoreFieldMapping.isNotEmpty()) {
            mDBHelper!!.insertSubGridCoreFieldMapping(subGridCoreFieldMapping)
        }
        if (fieldQRCode != null && fieldQRCode.isNotEmpty()) {
            mDBHelper!!.insertFieldQRCode(fieldQRCode)
        }
        if (fieldReaction != null && fieldReaction.isNotEmpty()) {
            mDBHelper!!.insertFieldReaction(fieldReaction)
        }
        if (reaction != null && reaction.isNotEmpty()) {
            mDBHelper!!.insertReaction(reaction)
        }
        if (reactionHistory != null && reactionHistory.isNotEmpty()) {
            mDBHelper!!.insertReactionHistory(reactionHistory)
        }
        if (menuLinkType != null && menuLinkType.isNotEmpty()) {
            mDBHelper!!.insertMenuLinkType(menuLinkType)
        }
        if (menuLinkSettings != null && menuLinkSettings.isNotEmpty()) {
            mDBHelper!!.insertMenuLinkSettings(menuLinkSettings)
        }
        if (appHomeMainSettings != null && appHomeMainSettings.isNotEmpty()) {
            mDBHelper!!.insertAppHomeMainSettings(appHomeMainSettings)
        }
        if (appHomeModuleIconSettings != null && appHomeModuleIconSettings.isNotEmpty()) {
            mDBHelper!!.insertAppHomeModuleIconSettings(appHomeModuleIconSettings)
        }

        if (moduleCopyDataLogs != null && moduleCopyDataLogs.isNotEmpty()) {
            mDBHelper!!.insertModuleCopyDataLogsData(moduleCopyDataLogs)
        }
        if (triggerBuilderDateCalculationMapping != null && triggerBuilderDateCalculationMapping.isNotEmpty()) {
            mDBHelper!!.insertTriggerBuilderDateCalculationMapping(triggerBuilderDateCalculationMapping)
        }
        // Gate for the second half: at least one of these core lists must be non-empty. Lists
        // outside the gate, such as customContextMenu, mobileIcongrid or
        // stripePaymentConfiguration, are stored only when some core list arrived in the same
        // reply. Example: a reply carrying only customContextMenu rows stores nothing.
        if ((field != null && field.isNotEmpty())
            || (module != null && module.isNotEmpty())
            || (mobileForm != null && mobileForm.isNotEmpty())
            || (mobileFormField != null && mobileFormField.isNotEmpty())
            || (mobileFormSection != null && mobileFormSection.isNotEmpty())
            || (fieldType != null && fieldType.isNotEmpty())
            || (fieldSubType != null && fieldSubType.isNotEmpty())
            || (mobileFormTab != null && mobileFormTab.isNotEmpty())
            || (list != null && list.isNotEmpty())
            || (listValue != null && listValue.isNotEmpty())
            || (fieldOption != null && fieldOption.isNotEmpty())
            || (fieldList != null && fieldList.isNotEmpty())
            || (fieldLookUpList != null && fieldLookUpList.isNotEmpty())
            || (mobileView != null && mobileView.isNotEmpty())
            || (mobileViewTab != null && mobileViewTab.isNotEmpty())
            || (mobileViewList != null && mobileViewList.isNotEmpty())
            || (mobileViewListGroup != null && mobileViewListGroup.isNotEmpty())
            || (mobileViewListColumn != null && mobileViewListColumn.isNotEmpty())
            || (mobileViewListField != null && mobileViewListField.isNotEmpty())
            || (filter != null && filter.isNotEmpty())
            || (filterCondition != null && filterCondition.isNotEmpty())
            || (filterConditionValue != null && filterConditionValue.isNotEmpty())
            || (filterFunction != null && filterFunction.isNotEmpty())
            || (filterFunctionFieldTypeMapping != null && filterFunctionFieldTypeMapping.isNotEmpty())
            || (condition != null && condition.isNotEmpty())
            || (conditionFieldType != null && conditionFieldType.isNotEmpty())
            || (triggerBuilder != null && triggerBuilder.isNotEmpty())
            || (triggerBuilderCalculationFieldMapping != null && triggerBuilderCalculationFieldMapping.isNotEmpty())
            || (triggerAction != null && triggerAction.isNotEmpty())
            || (triggerOnType != null && triggerOnType.isNotEmpty())
            || (triggerBuilderFLDateChangeMapping != null && triggerBuilderFLDateChangeMapping.isNotEmpty())
            || (moduleFormActionAuditLogs != null && moduleFormActionAuditLogs.isNotEmpty())
            || (conditionFieldType != null && conditionFieldType.isNotEmpty())
            || (fileSizeType != null && fileSizeType.isNotEmpty())
            || (globalFileFormat != null && globalFileFormat.isNotEmpty())
            || (logins != null && logins.isNotEmpty())
            || (moduleCustomActivity != null && moduleCustomActivity.isNotEmpty())
            || (taskActions != null && taskActions.isNotEmpty())
            || (moduleTaskAction != null && moduleTaskAction.isNotEmpty())
            || (symbol != null && symbol.isNotEmpty())
            || (organisation != null && organisation.isNotEmpty())
            || (globalSettings != null && globalSettings.isNotEmpty())
            || (saveOnType != null && saveOnType.isNotEmpty())
            || (menuLinkType != null && menuLinkType.isNotEmpty())
            || (menuLinkSettings != null && menuLinkSettings.isNotEmpty())
            || (fieldQRCode != null && fieldQRCode.isNotEmpty())
            || (subGridCoreFieldMapping != null && subGridCoreFieldMapping.isNotEmpty())) {

            if (customContextMenu != null && customContextMenu.isNotEmpty()) {
                mDBHelper!!.insertCustomContextMenu(customContextMenu)
            }
            if (customContextMenuPermissions != null && customContextMenuPermissions.isNotEmpty()) {
                mDBHelper!!.insertCustomContextMenuPermissions(customContextMenuPermissions)
            }
            // The same list as the outer gate minus triggerBuilderFLDateChangeMapping and
            // moduleFormActionAuditLogs. Example: a reply with only audit log rows passes the
            // outer gate and rebuilds the dynamic tables, but leaves Last_updated_time unchanged.
            if ((field != null && field.isNotEmpty())
                || (module != null && module.isNotEmpty())
                || (mobileForm != null && mobileForm.isNotEmpty())
                || (mobileFormField != null && mobileFormField.isNotEmpty())
                || (mobileFormSection != null && mobileFormSection.isNotEmpty())
                || (fieldType != null && fieldType.isNotEmpty())
                || (fieldSubType != null && fieldSubType.isNotEmpty())
                || (mobileFormTab != null && mobileFormTab.isNotEmpty())
                || (list != null && list.isNotEmpty())
                || (listValue != null && listValue.isNotEmpty())
                || (fieldOption != null && fieldOption.isNotEmpty())
                || (fieldList != null && fieldList.isNotEmpty())
                || (fieldLookUpList != null && fieldLookUpList.isNotEmpty())
                || (mobileView != null && mobileView.isNotEmpty())
                || (mobileViewTab != null && mobileViewTab.isNotEmpty())
                || (mobileViewList != null && mobileViewList.isNotEmpty())
                || (mobileViewListGroup != null && mobileViewListGroup.isNotEmpty())
                || (mobileViewListColumn != null && mobileViewListColumn.isNotEmpty())
                || (mobileViewListField != null && mobileViewListField.isNotEmpty())
                || (filter != null && filter.isNotEmpty())
                || (filterCondition != null && filterCondition.isNotEmpty())
                || (filterConditionValue != null && filterConditionValue.isNotEmpty())
                || (filterFunction != null && filterFunction.isNotEmpty())
                || (filterFunctionFieldTypeMapping != null && filterFunctionFieldTypeMapping.isNotEmpty())
                || (condition != null && condition.isNotEmpty())
                || (conditionFieldType != null && conditionFieldType.isNotEmpty())
                || (triggerBuilder != null && triggerBuilder.isNotEmpty())
                || (triggerBuilderCalculationFieldMapping != null && triggerBuilderCalculationFieldMapping.isNotEmpty())
                || (triggerAction != null && triggerAction.isNotEmpty())
                || (triggerOnType != null && triggerOnType.isNotEmpty())
                || (conditionFieldType != null && conditionFieldType.isNotEmpty())
                || (fileSizeType != null && fileSizeType.isNotEmpty())
                || (globalFileFormat != null && globalFileFormat.isNotEmpty())
                || (logins != null && logins.isNotEmpty())
                || (moduleCustomActivity != null && moduleCustomActivity.isNotEmpty())
                || (taskActions != null && taskActions.isNotEmpty())
                || (moduleTaskAction != null && moduleTaskAction.isNotEmpty())
                || (symbol != null && symbol.isNotEmpty())
                || (organisation != null && organisation.isNotEmpty())
                || (globalSettings != null && globalSettings.isNotEmpty())
                || (saveOnType != null && saveOnType.isNotEmpty())
                || (menuLinkType != null && menuLinkType.isNotEmpty())
                || (menuLinkSettings != null && menuLinkSettings.isNotEmpty())
                || (fieldQRCode != null && fieldQRCode.isNotEmpty())
                || (subGridCoreFieldMapping != null && subGridCoreFieldMapping.isNotEmpty())) {
                val tkHelper = TKHelper()
                TKPrefs.putString("Last_updated_time", tkHelper.currentDate)
            }
            // Sets CustomHomePageRefresh when modules, home page settings, view roles or menu
            // links changed. Because this sits inside the outer gate, home page settings or view
            // roles arriving alone do not set it.
            if ((module != null && module.isNotEmpty())
                || (appHomeMainSettings != null && appHomeMainSettings.isNotEmpty())
                || (appHomeModuleIconSettings != null && appHomeModuleIconSettings.isNotEmpty())
                || (securityViewRole != null && securityViewRole.isNotEmpty())
                || (menuLinkSettings != null && menuLinkSettings.isNotEmpty())) {
                TKPrefs.putBoolean("CustomHomePageRefresh", true)
            }

            if (mobileIcongrid != null && mobileIcongrid.isNotEmpty()) {
                mDBHelper!!.insertMobileIcongridData(mobileIcongrid)
            }
            if (mobileIcongridField != null && mobileIcongridField.isNotEmpty()) {
                mDBHelper!!.insertMobileIcongridFieldData(mobileIcongridField)
            }

            if (stripePaymentConfiguration != null && stripePaymentConfiguration.isNotEmpty()) {
                mDBHelper!!.insertStripePaymentConfigurationData(stripePaymentConfiguration)
            }

            if (subGridActionTaskFieldsMapping != null && subGridActionTaskFieldsMapping.isNotEmpty()) {
                mDBHelper!!.insertSubGridActionTaskFieldsMapping(subGridActionTaskFieldsMapping)
            }

            // mSyncTime still holds "" at this point, since getGMTDateTime runs at the end of the
            // pass.
            Log.e("setting", mSyncTime!!)
            // Dynamic tables are rebuilt after the module and field rows are saved and before
            // mModule is reloaded, and all of this happens before getResponseStructureData inserts
            // record rows later in the pass.
            val table = TKCreateTable(mContext)
            table.createDynamicTables()
            mModule = mDBHelper!!.getModuleInfo("Module")

            // Custom icons are requested even when this reply has no appHomeModuleIconSettings;
            // saveCustomHomePageIcons then does nothing.
            saveCustomHomePageIcons(appHomeModuleIconSettings)

        }
    }


    /**
     * For each icon with an ID, opens a HEAD connection to its URL, then downloads it when
     * checkifImageExists, given the icon ID, returns false. A missing icon list throws through !!,
     * and a failing connect throws IOException; either ends the pass. The HEAD response code is
     * not read, so only the connect has to succeed.
     */
    @Throws(IOException::class)
    private fun saveDownloadIcons(aData: ModuleIconsforApp) {
        updateProgressStatus(1, if(TKPrefs.getBoolean("IsFormSave", false)) "Loading.." else "Sync in progress..")
        val getIcons = aData.data?.moduleIcons!!
        for (i in 0 until getIcons.size) {
            if (getIcons[i].iconID != null) {
                val iconID = getIcons[i].iconID
                val moduleIconURL = getIcons[i].moduleIconURL
                val url = URL(moduleIconURL)
                url.openConnection()
                val con = url.openConnection() as HttpURLConnection
                con.requestMethod = "HEAD"
                con.connect()

                val checkIfImageExists = TKHelper().checkifImageExists(iconID, mContext)
                if (!checkIfImageExists) {
                    if (url.toString().isNotEmpty())
                        makeDownloadICON(url.toString(), iconID)
                }
            }
        }
    }

    /**
     * Downloads each custom list icon and grid icon, named after the module ID, into separate
     * folders. A null URL becomes "", and a null module ID gives the file name ".png". Errors are
     * printed and swallowed, so they never fail the sync.
     */
    private fun saveCustomHomePageIcons(aAppHomeModuleIconSettings: List<AppHomeModuleIconSettings>?) {
        try {
            if (!aAppHomeModuleIconSettings.isNullOrEmpty()) {
                for (i in aAppHomeModuleIconSettings.indices) {
                    val iconName = aAppHomeModuleIconSettings[i].moduleID ?: ""
                    val listIconURL = aAppHomeModuleIconSettings[i].customListIconURL ?: ""
                    makeCustomIconDownload(listIconURL, iconName, true)

                    val gridIconURL = aAppHomeModuleIconSettings[i].customGridIconURL ?: ""
                    makeCustomIconDownload(gridIconURL, iconName, false)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns false without downloading when "<name>.png" would land outside the folder, or when a
     * file named like the URL's last segment already exists there. Example: for module M and a URL
     * whose last segment is a1.jpg, the check looks for a1.jpg while the download is saved as
     * M.png.
     */
    private fun makeCustomIconDownload(aIconURL: String, aIconName: String, isList: Boolean): Boolean {
        val rootLocation = TKHelper().getExternalPathDirectory(mContext)
        var pathLocation = File(rootLocation, "CustomMenuIcon/ListIcons")
        if (!isList) {
            pathLocation = File(rootLocation, "CustomMenuIcon/GridIcons")
        }

        Log.i("URLs --> ", aIconURL)
        val urlLinkSplit = aIconURL.split("/")
        val urlLinkName = urlLinkSplit.last()

        return if (isWithinDirectory(pathLocation, "$aIconName.png") && !TKHelper().fileExists(pathLocation, urlLinkName)) {
            TKHelper().makeDownloadNew(aIconURL, pathLocation, "$aIconName.png")
        } else {
            false
        }
    }

    /**
     * Same rules as makeCustomIconDownload, but in the external root folder itself, saving the
     * file as "<icon ID>.png".
     */
    private fun makeDownloadICON(imageURL: String, aImageName: String): Boolean {
        val rootLocation = TKHelper().getExternalPathDirectory(mContext!!)
        val pathLocation = File(rootLocation)

        Log.i("URLs --> ", imageURL)
        var imagename = imageURL.split("/")
        val urlLinkName = imagename.last()

        return if (isWithinDirectory(pathLocation, "$aImageName.png") && !TKHelper().fileExists(pathLocation, urlLinkName)) {
            TKHelper().makeDownloadNew(imageURL, pathLocation, "$aImageName.png")
        } else {
            false
        }
    }

    /**
     * Collects download URLs from module columns, field labels and buttons, user images, field
     * option and reaction images, menu links, custom module icons and the four sign-file columns
     * of the two comm header tables. It then fetches every http URL not already on disk into a
     * folder named after its module. Everything sits in one try, so the first error stops the
     * remaining downloads without failing the sync.
     */
    private fun downloadFilesfromURL() {
        //List of ImagesVideo Urls
        try {
            var listOfImagesVideosModuleList: ArrayList<ImagesVideos> = ArrayList()

            val imgVidDocList = ArrayList<String>()
            var userModule = Module()

            //To download ImagesVideos
            val moduleList = mDBHelper?.getModuleID("Module", true)!!
            for (o in 0 until moduleList.size) {
                val listImagesVideosURL = ArrayList<String>()
                if (moduleList[o].internalName == "ImagesVideos") {
                    Log.e("Module_TYPE", moduleList[o].internalName!!)
                    mDBHelper!!.getImagesVideosURLList(moduleList[o].internalName!!)
                } else if (moduleList[o].internalName == "Documents") {
                    Log.e("Module_TYPE", moduleList[o].internalName!!)
                } else {
                    // For other modules, getDownloadURLs returns names that are then passed as the
                    // column argument of getDownloadURLsList, the same slot that "SignFileName1"
                    // fills below; each name becomes one ImagesVideos group.
                    listImagesVideosURL.addAll(mDBHelper?.getDownloadURLs(moduleList[o].internalName!!)!!)
                }

                if (listImagesVideosURL.isNotEmpty()) {
                    for (io in listImagesVideosURL) {
                        var listModules = ImagesVideos()
                        listModules.fileURLlist = mDBHelper!!.getDownloadURLsList(moduleList[o].internalName!!, io)
                        listModules.moduleInternalName = moduleList[o].internalName!!
                        listOfImagesVideosModuleList.add(listModules)
                    }
                }

                //To download Authenticated User Profile Images
                if (moduleList[o].internalName!!.equals("User", ignoreCase = true)) {
                    // Only the last module whose name equals User, ignoring case, is kept; the
                    // user image lists after the loop use it.
                    userModule = moduleList[o]
                }

                //To download Field Image Labels
                val getImageLabelURLList = mDBHelper!!.getImageLabelURLList("Field", moduleList[o])
                if (getImageLabelURLList.size > 0) {
                    listOfImagesVideosModuleList.addAll(getImageLabelURLList)
                }

                //To download Field Images as Button
                val getImageAsButtonURLList = mDBHelper!!.getImageAsButtonURLList("Field", moduleList[o])
                if (getImageAsButtonURLList.size > 0) {
                    listOfImagesVideosModuleList.addAll(getImageAsButtonURLList)
                }
            }

            //To download Authenticated User Profile Images
            val userProfileImageList = mDBHelper!!.getUserSignURLList("User", userModule)
            if (userProfileImageList.size > 0) {
                listOfImagesVideosModuleList.addAll(userProfileImageList)
            }

            //To download User images from ProfileImagePath
            val companyLogoImageList = mDBHelper!!.getUserSignURLList("User", userModule, "ProfileImagePath")
            if (companyLogoImageList.size > 0) {
                listOfImagesVideosModuleList.addAll(companyLogoImageList)
            }

            //To download Field Option Images
            val fieldOptionImageURLList = mDBHelper!!.getSwitchList("FieldOption")
            if (!fieldOptionImageURLList.isNullOrEmpty()) {
                listOfImagesVideosModuleList.addAll(fieldOptionImageURLList)
            }

            //To download Field Reaction Images
            val fieldReactionImageURLList = mDBHelper!!.getSwitchList("FieldReaction", true)
            if (!fieldReactionImageURLList.isNullOrEmpty()) {
                listOfImagesVideosModuleList.addAll(fieldReactionImageURLList)
            }

            //To download Menu Link Redirected Images
            val menuLinkImageURLList = mDBHelper!!.getMenuLinkImagesList()
            if (!menuLinkImageURLList.isNullOrEmpty()) {
                listOfImagesVideosModuleList.addAll(menuLinkImageURLList)
            }

            //Custom Menu Icons

            var masterImageUrlHashList: ArrayList<ImagesVideos> = ArrayList()
            val getCustomModuleIconURLList = mDBHelper!!.getaCustomModuleIconList("Module")
            if (!getCustomModuleIconURLList.isNullOrEmpty()) {

                masterImageUrlHashList.addAll(getCustomModuleIconURLList)

                // Custom module icons are downloaded at once into the root folder under their
                // URL's last segment instead of joining the other groups; non-http entries, names
                // that would leave the folder, and files already present are skipped.
                for (io in 0 until masterImageUrlHashList.size) {

                    val getURLLinks = masterImageUrlHashList[io].fileURLlist
                    for (i in getURLLinks.indices) {
                        //Downloading the images/videos from server
                        val rootLocation = TKHelper().getExternalPathDirectory(mContext!!)
                        val pathLocation = File(rootLocation)

                        Log.i("URLs --> ", pathLocation.toString())
                        var imagename = getURLLinks[i].split("/")
                        val urlLinkName = imagename.last()

                        if (!TKHelper().fileExists(pathLocation, urlLinkName)) {
                            if (getURLLinks[i].startsWith("http", true) && isWithinDirectory(pathLocation, urlLinkName))
                                TKHelper().makeDownloadNew(getURLLinks[i], pathLocation, urlLinkName)
                        }

                    }

                }
            }

            //To download File Upload column files, if any, in comm Header tables
            var listFiles = ImagesVideos()
            // The four sign-file columns of the two comm header tables are queued on every call,
            // whatever the module list holds.
            listFiles.fileURLlist = mDBHelper!!.getDownloadURLsList("comm_GoodsArrivalHeader", "SignFileName1")
            listFiles.moduleInternalName = "comm_GoodsArrivalHeader"
            listOfImagesVideosModuleList.add(listFiles)

            var listFiles3 = ImagesVideos()
            listFiles3.fileURLlist = mDBHelper!!.getDownloadURLsList("comm_GoodsArrivalHeader", "SignFileName2")
            listFiles3.moduleInternalName = "comm_GoodsArrivalHeader"
            listOfImagesVideosModuleList.add(listFiles3)

            var listFiles4 = ImagesVideos()
            listFiles4.fileURLlist = mDBHelper!!.getDownloadURLsList("comm_ShipmentArrivalHeader", "SignFileName1")
            listFiles4.moduleInternalName = "comm_ShipmentArrivalHeader"
            listOfImagesVideosModuleList.add(listFiles4)

            var listFiles5 = ImagesVideos()
            listFiles5.fileURLlist = mDBHelper!!.getDownloadURLsList("comm_ShipmentArrivalHeader", "SignFileName2")
            listFiles5.moduleInternalName = "comm_ShipmentArrivalHeader"
            listOfImagesVideosModuleList.add(listFiles5)

            // Each URL goes to <root>/<module internal name>/<last URL segment>. Example: an http
            // URL whose last segment is r1.pdf, in module Tasks, is saved as <root>/Tasks/r1.pdf
            // unless that file already exists.
            for (k in listOfImagesVideosModuleList.indices) {

                val getURLLinks = listOfImagesVideosModuleList[k].fileURLlist
                for (i in getURLLinks.indices) {
                    val imageVideoDocumentURLs = ImagesVideos()
                    imageVideoDocumentURLs.fileURL = getURLLinks[i]
                    imageVideoDocumentURLs.moduleInternalName = listOfImagesVideosModuleList[k].moduleInternalName

                    //Creating a folder Name according to Module Internal Name
                    val rootLocation = TKHelper().getExternalPathDirectory(mContext!!)
                    val pathLocation = File(rootLocation, imageVideoDocumentURLs.moduleInternalName)
                    // A module name that resolves outside the root, such as one containing "..",
                    // skips that URL before any folder is created.
                    if (!isWithinDirectory(File(rootLocation), imageVideoDocumentURLs.moduleInternalName.toString())) {
                        continue
                    }

                    // mkdirs creates the module folder and any missing parents before the
                    // existence check and download.
                    if (!pathLocation.exists()) {
                        pathLocation.mkdirs()
                    }

                    //Download the ImageVideo document files from URL
                    val file = File(imageVideoDocumentURLs.fileURL)
                    val imagesVideosPath = TKHelper().getExternalPathDirectory(mContext!!)
                    val moduleFolder = File(imagesVideosPath, imageVideoDocumentURLs.moduleInternalName)
                    if (!TKHelper().fileExists(moduleFolder, file.name)) {
                        if (imageVideoDocumentURLs.fileURL!!.startsWith("http", true)) {
                            val modulePath = imagesVideosPath + File.separator + imageVideoDocumentURLs.moduleInternalName
                            //Downloading the images/videos from server
                            val pathLocation = File(modulePath)

                            val downloadURL = imageVideoDocumentURLs.fileURL!!
                            var imagename = downloadURL.split("/")
                            val urlLinkName = imagename.last()

                            if (isWithinDirectory(pathLocation, urlLinkName) && !TKHelper().fileExists(pathLocation, urlLinkName)) {
                                TKHelper().makeDownloadNew(downloadURL, pathLocation, urlLinkName)
                            }
                        }
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Resolves both paths canonically and accepts the name only when the result lies strictly
     * inside the directory. Example: with directory /root/dir, "a/b.png" resolves to
     * /root/dir/a/b.png and passes, "../x.png" resolves to /root/x.png and fails, and "" or "."
     * resolve to the directory itself and fail because a separator must follow it. An IOException
     * counts as outside.
     */
    private fun isWithinDirectory(directory: File, name: String): Boolean {
        return try {
            val base = directory.canonicalFile
            val target = File(base, name).canonicalFile
            target.path.startsWith(base.path + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Saves the uploaded URL for the core value only when the server's appReferenceID equals its
     * checklistEntryCoreID; otherwise the local path stays. A null response body throws through !!
     * and ends the pass.
     */
    private fun updateChecklistEntryCoreFilePath(checklistEntryCoreValuesModel: ChecklistEntryCoreValues, responseBody: FileUploadResponse?) {
        val checklistEntryCoreID = checklistEntryCoreValuesModel.checklistEntryCoreID
        if (checklistEntryCoreID == responseBody!!.data.appReferenceID) {
            mTKInsertHelper!!.updatePathToChecklistCore(responseBody.data.uploadedFileURL, checklistEntryCoreValuesModel.checklistEntryCoreID!!)
        }
    }

    /**
     * Blanks the stored path of a core value whose file is missing.
     */
    private fun updateChecklistEntryCoreFilePathEmpty(checklistEntryCoreValuesModel: ChecklistEntryCoreValues) {
        mTKInsertHelper!!.updatePathToChecklistCore("", checklistEntryCoreValuesModel.checklistEntryCoreID!!)
    }

    /**
     * Question photo counterpart of updateChecklistEntryCoreFilePath, matched on
     * checklistEntryQuesID.
     */
    private fun updateChecklistEntryQuesAnsFilePath(checklistEntryQuesAnsModel: ChecklistEntryQuesAns, responseBody: FileUploadResponse?) {
        val checklistEntryQuesID = checklistEntryQuesAnsModel.checklistEntryQuesID
        if (checklistEntryQuesID == responseBody!!.data.appReferenceID) {
            mTKInsertHelper!!.updatePathToChecklistQuesAns(responseBody.data.uploadedFileURL, checklistEntryQuesAnsModel.checklistEntryQuesID!!)
        }
    }

    // Background worker that syncs checklist data, signatures, file paths and push notifications
    // between the server and the local store, and broadcasts the sync progress.

    private fun updateChecklistEntryQuesAnsFilePathWithSignature(checklistEntryQuesAns: ChecklistEntryQuesAns, fileUploadResponse: FileUploadResponse?) {
        // After the same ID match, the signature URL is written through the signature helper,
        // which is separate from the photo path helper.
        if (checklistEntryQuesAns.checklistEntryQuesID == fileUploadResponse!!.data.appReferenceID) {
            mTKInsertHelper!!.updatePathToChecklistQuesAnsWithSignature(fileUploadResponse.data.uploadedFileURL,
                checklistEntryQuesAns.checklistEntryQuesID!!)
        }
    }

    /**
     * Loads the question rows of one checklist entry through a new TKDbHelperChecklist and applies
     * updateChecklistQuesAnsWithSignature to each. It runs right after a question signature upload
     * succeeds, and an empty result does nothing.
     */
    private fun updateCheckListEntry(checkListEntryId: String) {
        val checkListEntryQuesAnsByQuery = TKDbHelperChecklist(mContext).getCheckListEntryQuesAnsByQuery(checkListEntryId)
        if (checkListEntryQuesAnsByQuery.size > 0) {
            for (entryQuesAns in checkListEntryQuesAnsByQuery) {
                mTKInsertHelper!!.updateChecklistQuesAnsWithSignature(entryQuesAns.checklistEntryQuesID!!)
            }
        }
    }

    /**
     * Blanks the photo path of a question row whose file is missing.
     */
    private fun updateChecklistEntryQuesAnsFilePathSetEmpty(checklistEntryQuesAns: ChecklistEntryQuesAns) {
        mTKInsertHelper!!.updatePathToChecklistQuesAns("", checklistEntryQuesAns.checklistEntryQuesID!!)
    }

    /**
     * Blanks the signature path of a question row whose signature file is missing.
     */
    private fun updateChecklistEntryQuesAnsFilePathSetEmptyWithSignature(checklistEntryQuesAns: ChecklistEntryQuesAns) {
        mTKInsertHelper!!.updatePathToChecklistQuesAnsWithSignature("", checklistEntryQuesAns.checklistEntryQuesID!!)
    }

    /**
     * Saves the entry signature URL when the reference IDs match.
     */
    private fun updateChecklistEntrySignatureFilePath(checklistEntrySignatures: ChecklistEntrySignatures, fileUploadResponse: FileUploadResponse?) {
        if (checklistEntrySignatures.checklistEntrySignID == fileUploadResponse!!.data.appReferenceID) {
            mTKInsertHelper!!.updatePathToChecklistEntrySignature(fileUploadResponse.data.uploadedFileURL, checklistEntrySignatures.checklistEntrySignID!!)
        }
    }

    /**
     * Hands each non-empty checklist list to its insert method, definitions first and entry data
     * after. A null reply does nothing, and missing lists leave stored rows alone. A reply whose
     * data object is null throws through !! and ends the pass.
     */
    private fun saveCheckListData(aData: TKChecklistData?) {
        if (aData != null) {
            val checklistFieldType = aData.data!!.checklistFieldType
            val checklistQuestionType = aData.data!!.checklistQuestionType
            val checklistFields = aData.data!!.checklistFields
            val checklistFixedList = aData.data!!.checklistFixedList
            val checklistHeader = aData.data!!.checklistHeader
            val checklistQuestion = aData.data!!.checklistQuestion
            val checklistQuesRules = aData.data!!.checklistQuesRules
            val checklistNotes = aData.data!!.checklistNotes
            val moduleCheckLists = aData.data!!.moduleCheckLists
            val checklistEntry = aData.data!!.checklistEntry
            val checklistEntryComments = aData.data!!.checklistEntryComments
            val checklistEntryCoreMultiple = aData.data!!.checklistEntryCoreMultiple
            val checklistEntryCoreValues = aData.data!!.checklistEntryCoreValues
            val checklistEntryQuesAns = aData.data!!.checklistEntryQuesAns
            val checklistEntryQuesMultiple = aData.data!!.checklistEntryQuesMultiple
            val checklistEntryQuesSignatures = aData.data!!.checklistEntryQuesSignatures
            val checklistEntrySignatures = aData.data!!.checklistEntrySignatures
            val checklistKPIWeightage = aData.data!!.checklistKPIWeightage

            if (!checklistFieldType.isNullOrEmpty()) {
                mTKInsertHelper!!.insertChecklistFieldTypeData(checklistFieldType)
            }
            if (!checklistQuestionType.isNullOrEmpty()) {
                mTKInsertHelper!!.insertChecklistQuestionTypeData(checklistQuestionType)
            }
            if (!checklistFields.isNullOrEmpty()) {
                mTKInsertHelper!!.insertChecklistFieldsData(checklistFields)
            }
            if (!checklistFixedList.isNullOrEmpty()) {
                mTKInsertHelper!!.insertChecklistFixedListData(checklistFixedList)
            }
            if (!checklistHeader.isNullOrEmpty()) {
                mTKInsertHelper!!.insertChecklistHeaderData(checklistHeader)
            }
            if (!checklistQuestion.isNullOrEmpty()) {
                mTKInsertHelper!!.insertChecklistQuestionData(checklistQuestion)
            }
            if (!checklistQuesRules.isNullOrEmpty()) {
                mTKInsertHelper!!.insertChecklistQuesRulesData(checklistQuesRules)
            }
            if (!checklistNotes.isNullOrEmpty()) {
                mTKInsertHelper!!.insertChecklistNotesData(checklistNotes)
            }
            if (!moduleCheckLists.isNullOrEmpty()) {
                mTKInsertHelper!!.insertModuleCheckListsData(moduleCheckLists)
            }
            if (!checklistEntry.isNullOrEmpty()) {
                mTKInsertHelper!!.insertChecklistEntryData(checklistEntry, "0")
            }
            if (!checklistEntryComments.isNullOrEmpty()) {
                mTKInsertHelper!!.insertChecklistEntryCommentsData(checklistEntryComments, "Server")
            }
            if (!checklistEntryCoreMultiple.isNullOrEmpty()) {
                mTKInsertHelper!!.insertChecklistEntryCoreMultipleData(checklistEntryCoreMultiple, "0")
            }
            if (!checklistEntryCoreValues.isNullOrEmpty()) {
                mTKInsertHelper!!.insertChecklistEntryCoreValuesData(checklistEntryCoreValues, "0")
            }
            if (!checklistEntryQuesAns.isNullOrEmpty()) {
                mTKInsertHelper!!.insertChecklistEntryQuesAnsData(checklistEntryQuesAns, "Server", "2")
            }
            if (!checklistEntryQuesMultiple.isNullOrEmpty()) {
                mTKInsertHelper!!.insertChecklistEntryQuesMultipleData(checklistEntryQuesMultiple, "0")
            }
            if (!checklistEntryQuesSignatures.isNullOrEmpty()) {
                mTKInsertHelper!!.insertChecklistEntryQuesSignatureData(checklistEntryQuesSignatures, "0")
            }
            if (!checklistEntrySignatures.isNullOrEmpty()) {
                mTKInsertHelper!!.insertChecklistEntrySignatureData(checklistEntrySignatures, "0")
            }
            if (!checklistKPIWeightage.isNullOrEmpty()) {
                mTKInsertHelper!!.insertChecklistKpiWeightage(checklistKPIWeightage, "Server")
            }

        }
    }

    /**
     * Broadcasts a progress update. syncStatus is always false and isSyncActive always true in
     * this bundle, so receivers must take the outcome from the separate result bundle that doSync
     * sends. The two final messages also clear COMMON_SYNC_TYPE.
     */
    private fun updateProgressStatus(progressStatus: Int, message: String?) {
        if (message == "Sync successful" || message == "Sync failed") {
            TKPrefs.putString("COMMON_SYNC_TYPE", "")
        }
        val aBundle = Bundle()
        aBundle.putBoolean("syncStatus", false)
        aBundle.putString("syncType", mSyncType)
        aBundle.putBoolean("isLogOut", isLogOut)
        aBundle.putBoolean("isSyncActive", true)
        aBundle.putInt("progressStatus", progressStatus)
        aBundle.putString("progressMessage", message)
        aBundle.putBoolean("isFromNotification", isFromNotification)
        sendSyncResponseBroadCast("1", aBundle)
    }

    /**
     * Fetches notifications newer than NotificationSyncTime and stores them, then saves the server
     * time as the new NotificationSyncTime. Everything is caught here, so failures only set
     * isSyncSuccess to false. On a first sync doSync has cleared NotificationSyncTime, so SyncDate
     * is "".
     */
    private fun getAllNotificationFromServer() {
        try {
            val obj = JsonObject()
            obj.addProperty("UserID", TKHelper().currentAssingedtoUser)
            obj.addProperty("LoginID", TKHelper().currentUser)
            obj.addProperty("SyncDate", TKPrefs.getString("NotificationSyncTime", ""))
            obj.addProperty("SyncType", mSyncType)
            val call = TKApiClient.getService().getAllNotificationByUser(obj, TKHelper.addAuthHeader(mContext))
            val response = call.execute()
            if (response != null) {
                val tokenFailure = response.headers().get("TokenFailure")
                // A TokenFailure header of "1" refreshes the token before the status is looked at;
                // a missing header reads as null and does not match.
                if (tokenFailure == "1") {
                    getRefreshToken()
                } else {
                    if (response.isSuccessful) {
                        if (response.body()!!.statusCode == 200) {
                            val serverTime = response.body()?.serverGMTTimeForApp
                            // The sync time is stored only after the notifications are inserted.
                            val notificationList = response.body()!!.dataList
                            mInsertHelper.insertPushNotificationDetail(notificationList)
                            // A null serverGMTTimeForApp makes !! throw after the insert; the
                            // catch swallows it and the stored time stays unchanged.
                            TKPrefs.putString("NotificationSyncTime", serverTime!!)
                        }
                    } else {
                        val errorJsonString = response.errorBody()!!.string()
                        val errorObj = JSONObject(errorJsonString)
                        if (errorObj.get("statusCode") == 406 || errorObj.get("statusCode") == 401) {
                            getRefreshToken()
                        } else {
                            isSyncSuccess = false
                            throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server " + response)
                        }
                    }
                }
            } else {
                isSyncSuccess = false
                throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server " + response)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Worker that syncs local data with the server.

    private fun postReadNotificationList() {
        // Posts the notifications marked read locally. Any failure, including a failed token
        // refresh, is caught below and only marks the sync failed.
        try {
            val notification = mDBHelper?.getReadNotificationList()
            if (notification != null && notification.size > 0) {
                val response = TKApiClient.getService()
                    .postReadNotification(notification, TKHelper.addAuthHeader(mContext))
                    .execute()
                if (response == null) {
                    this.isSyncSuccess = false
                    throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
                }
                if (response.isSuccessful) {
                    if (response.body()!!.statusCode != 200) {
                        this.isSyncSuccess = false
                        throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
                    }
                } else {
                    val errorString = response.errorBody()!!.string()
                    val jObjError = JSONObject(errorString)
                    if (jObjError.get("statusCode") == 406 || jObjError.get("statusCode") == 401) {
                        getRefreshToken()
                    } else {
                        this.isSyncSuccess = false
                        throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    /**
     * Same as postReadNotificationList for archived notifications; it runs between the read post
     * and the fetch.
     */
    private fun postArchivedNotificationList() {
        try {
            val notification = mDBHelper?.getArchivedNotificationList()
            if (notification != null && notification.size > 0) {
                val response = TKApiClient.getService()
                    .postArchivedNotification(notification, TKHelper.addAuthHeader(mContext))
                    .execute()
                if (response == null) {
                    this.isSyncSuccess = false
                    throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
                }

                if (response.isSuccessful) {
                    if (response.body()!!.statusCode !=200) {
                        this.isSyncSuccess = false
                        throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
                    }
                } else {
                    val errorString = response.errorBody()!!.string()
                    val jObjError = JSONObject(errorString)
                    if (jObjError.get("statusCode") == 406 || jObjError.get("statusCode") == 401) {
                        getRefreshToken()
                    } else {
                        this.isSyncSuccess = false
                        throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Sends one local broadcast on the TKV2_BROADCAST_SYNC_WORK_STATUS action carrying the result
     * code and bundle; progress and result updates both go through here with code "1".
     * LocalBroadcastManager delivers it only inside this app's process.
     */
    private fun sendSyncResponseBroadCast(resultCode: String, bundle: Bundle) {
        val intent = Intent("TKV2_BROADCAST_SYNC_WORK_STATUS")
        intent.putExtra("resultCode", resultCode)
        intent.putExtra("resultData", bundle)
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)
    }


    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class,
        JSONException::class
    )
    /**
     * Downloads the warehouse data set and passes it to saveStaticData. SyncDate is always sent
     * empty, unlike the other downloads, which send GMT_date_time. Only a 406 error refreshes the
     * token; a 401 throws.
     */
    private fun getOfflineStaticDataFromServer() {
        val lSyncObj = JsonObject()
        lSyncObj.addProperty("UserID", TKHelper().currentUser)
        lSyncObj.addProperty("SyncDate", "")
        lSyncObj.addProperty("SyncType", mSyncType)
        val response = TKApiClient.getService()
            .getListAllOfflineStaticDataFromServer(
                lSyncObj,
                TKHelper.addAuthHeader(mContext)
            ).execute()
        if (response == null) {
            this.isSyncSuccess = false
            throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
        }
        if (response.isSuccessful) {
            if (response.body()!!.statusCode != 200) {
                this.isSyncSuccess = false
                throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
            }else{
                saveStaticData(response.body()!!)
            }
        } else {
            val errorString = response.errorBody()!!.string()
            val jObjError = JSONObject(errorString)
            if (jObjError.get("statusCode") == 406) {
                getRefreshToken()
            } else {
                this.isSyncSuccess = false
                throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
            }
        }

    }

    /**
     * Hands each non-empty warehouse list to its insert method, each header list before its item
     * list. A null reply does nothing, empty lists leave stored rows as they are, and a null data
     * object throws through !!.
     */
    private fun saveStaticData(aData: TKStaticData?) {
        if (aData != null) {
            val mShipmentArrivalHeaders: List<ShipmentArrivalCollectionHeader> =
                aData.data!!.shipmentArrivalCollectionHeader

            val mCustomerShipmentHeaders: List<CustomerShipmentHeader> =
                aData.data!!.customerShipmentHeader

            val mCustomerShipmentItems: List<CustomerShipmentItems> =
                aData.data!!.customerShipmentItem

            val mShipmentACItems: List<ShipmentArrivalCollectionItem> =
                aData.data!!.shipmentArrivalCollectionItem

            val goodsArrival: List<GoodsArrivalHeader> =
                aData.data!!.goodsArrivalHeader

            val goodsArrivalItems: List<GoodsArrivalItems> =
                aData.data!!.goodsArrivalItems

            val goodsBreakdown: List<GoodsBreakdownHeader> =
                aData.data!!.goodsBreakdownHeader

            val goodsBreakdownItem: List<GoodsBreakdownItem> =
                aData.data!!.goodsBreakdownItem

            val warehouse: List<WareHouseHeader> =
                aData.data!!.wareHouseHeader

            val warehouseItems: List<WareHouseItems> =
                aData.data!!.wareHouseItems


            val deliveryHeaders: List<DeliveryRequestHeader> =
                aData.data!!.deliveryRequestHeader

            val deliveryItems: List<DeliveryRequestItems> =
                aData.data!!.deliveryRequestItems

            val dispatchHeader: List<DispatchHeader> =
                aData.data!!.dispatchHeader

            val dispatchItems: List<DispatchItems> =
                aData.data!!.dispatchitems

            val dispachItemsPick: List<DispatchItemsPick> =
                aData.data!!.dispatchItemsPick

            val deliveryManagementItems: List<DeliveryManagementItems> =
                aData.data!!.deliveryManagementItems

            val deliveryManagementHeaders: List<DeliveryManagementHeader> =
                aData.data!!.deliveryManagementHeader

            val purchasePackItems: List<PurchasePackItems> =
                aData.data!!.purchasePackItems

            val deliveryRequestPackages: List<DeliveryRequestPackages> =
                aData.data!!.deliveryRequestPackagesItems

            val pickfromWarehouseHeaders: MutableList<PickFromWarehouseHeader> =
                aData.data!!.pickFromWarehouseHeader

            val pickfromWarehouseHeaderItems: MutableList<PickFromWarehouseItems> =
                aData.data!!.pickFromWarehouseItems

            val moveinsidewarehouseHeaders: MutableList<MoveInsideWHHeader?> =
                aData.data!!.moveInsideWHHeader

            val moveinsidewarehouseHeaderItems: MutableList<MoveInsideWHItems> =
                aData.data!!.moveInsideWHItems
            //Save all the values in sqlite db
            if (!goodsArrival.isNullOrEmpty() ) {
                mDBHelper!!.insertGoodsArrivalHeader(goodsArrival)
            }
            if (!goodsArrivalItems.isNullOrEmpty() ) {
                mDBHelper!!.insertGoodsArrivalItems(goodsArrivalItems)
            }
            if (!goodsBreakdown.isNullOrEmpty() ) {
                mDBHelper!!.insertGoodsBreakdownHeader(goodsBreakdown)
            }
            if (!goodsBreakdownItem.isNullOrEmpty() ) {
                mDBHelper!!.insertGoodsBreakdownItem(goodsBreakdownItem)
            }
            if (!warehouse.isNullOrEmpty() ) {
                mDBHelper!!.insertWareHouseHeader(warehouse)
            }
            if (!warehouseItems.isNullOrEmpty() ) {
                mDBHelper!!.insertWareHouseItems(warehouseItems)
            }
            if (!mShipmentArrivalHeaders.isNullOrEmpty() ) {
                mDBHelper!!.insertShipmentACHeader(mShipmentArrivalHeaders)
            }
            if (!mShipmentACItems.isNullOrEmpty() ) {
                mDBHelper!!.insertShipmentACItems(mShipmentACItems)
            }
            if (!mCustomerShipmentHeaders.isNullOrEmpty() ) {
                mDBHelper!!.insertCustomerShipmentHeader(mCustomerShipmentHeaders)
            }
            if (!mCustomerShipmentItems.isNullOrEmpty() ) {
                mDBHelper!!.insertCustomerShipmentItems(mCustomerShipmentItems)
            }
            if (!deliveryHeaders.isNullOrEmpty() ) {
                mDBHelper!!.insertDeliveryRequestHeader(deliveryHeaders)
            }
            if (!deliveryItems.isNullOrEmpty() ) {
                mDBHelper!!.insertDeliveryRequestItems(deliveryItems)
            }

            if (!dispatchHeader.isNullOrEmpty() ) {
                mDBHelper!!.insertDispatchHeader(dispatchHeader)
            }
            if (!dispatchItems.isNullOrEmpty() ) {
                mDBHelper!!.insertDispatchitems(dispatchItems)
            }
            if (!dispachItemsPick.isNullOrEmpty() ) {
                mDBHelper!!.insertDispatchitemsPick(dispachItemsPick)
            }
            if (!deliveryManagementHeaders.isNullOrEmpty() ) {
                mDBHelper!!.insertDeliveryHeaders(deliveryManagementHeaders)
            }
            if (!deliveryManagementItems.isNullOrEmpty() ) {
                mDBHelper!!.insertDeliveryItems(deliveryManagementItems)
            }

            if (!purchasePackItems.isNullOrEmpty() ) {
                mDBHelper!!.insertPurchasePackItems(purchasePackItems)
            }
            if (!deliveryRequestPackages.isNullOrEmpty() ) {
                mDBHelper!!.insertDeliveryRequestPackItems(deliveryRequestPackages)
            }
            if (!pickfromWarehouseHeaders.isNullOrEmpty() ) {
                mDBHelper!!.insertPickFromWarehouseHeader(pickfromWarehouseHeaders)
            }
            if (!pickfromWarehouseHeaderItems.isNullOrEmpty() ) {
                mDBHelper!!.insertPickFromWarehouseItems(pickfromWarehouseHeaderItems)
            }
            if (!moveinsidewarehouseHeaders.isNullOrEmpty() ) {
                mDBHelper!!.insertMoveInsideWHHeader(moveinsidewarehouseHeaders)
            }
            if (!moveinsidewarehouseHeaderItems.isNullOrEmpty() ) {
                mDBHelper!!.insertMoveInsideWHItems(moveinsidewarehouseHeaderItems)
            }

        }
    }


    // Posts every locally updated data set to the server, one after another.
    private fun postOfflineStaticDataToServer() {

        // Posts in this order: goods arrival, shipment arrival, warehouse, dispatch, delivery
        // management, pick, goods breakdown, move inside. Any exception, including one from a
        // token refresh, is replaced by a RuntimeException without the original message, which
        // ends the pass.
        try {
            postGoodsArrivalData()
            postShipmentArrivalCollectionData();
            postWareHouseData()
            postDispacthManagementData()
            PostDeliveryManagementDataToServer()
            postPickMoveToInsideData()
            // printNow is false for this sync-driven post.
            postGoodsBreakDownData(false)
            postMoveToInsideData()
        } catch (e: Exception) {
            e.printStackTrace()
            isSyncSuccess = false
            throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server ")
        }
    }

    /**
     * Posts locally updated goods arrival headers with their items nested under each header.
     * Nothing is sent when no header changed, even if some items did. A 406 error refreshes the
     * token; any other failure throws.
     */
    private fun postGoodsArrivalData()
    {
        val goodsArrivalHeaderList:ArrayList<GoodsArrivalHeader> = mDBHelper!!.updatedGoodsArrivalHeaders

        if(goodsArrivalHeaderList.size==0)
            return
        val goodsArrivalItemsList = mDBHelper!!.updatedGoodsArrivalItems
        // items grouped by their header id
        val goodsArrivalItemsMap: Map<String, MutableList<GoodsArrivalItems>> =
            mutableMapOf<String, MutableList<GoodsArrivalItems>>().apply {
                // Example: items with header IDs H1, H1 and H2 become {H1: [first, second], H2:
                // [third]}. Items whose header is not in the header list are never sent.
                goodsArrivalItemsList.forEach {
                    getOrPut(it.gaHeaderID) { mutableListOf() }.add(it)
                }
            }
        // The JSON text goes out as a raw body with a JSON media type, beside the user and sync
        // type arguments.
        val jsonBody = createGoodsArrivalJsonData(goodsArrivalHeaderList,goodsArrivalItemsMap).toRequestBody("application/json; charset=utf-8".toMediaType())

        val responseCall: Response<TKPostDataResponse> = TKApiClient.getService().postGoodsArrivalDataToServer(TKHelper().currentUser,mSyncType,jsonBody,TKHelper.addAuthHeader(mContext)).execute()
        if (responseCall == null) {
            isSyncSuccess = false
            throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server "+responseCall)
        }
        if (responseCall.isSuccessful) {

            // A 2xx reply still needs a body status of 200; on 200 nothing further happens in this
            // method.
            if(responseCall?.body()!!.statusCode == 200)
            {
            }
            else
            {
                isSyncSuccess = false
                throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server "+responseCall)
            }
        } else {

           // A 401 in the error body is not refreshed here and fails the sync, unlike the
           // non-warehouse posts, which refresh on 406 or 401.
           val  errorResponse = responseCall.errorBody()!!.string()
            val jsonObject = JSONObject(errorResponse)
            val statusCode = jsonObject.get("statusCode")
            // 406: the auth token has expired
            if(statusCode==406)
            {
                getRefreshToken()
            }
            else{
                isSyncSuccess = false
                throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server "+responseCall)
            }
        }
    }
    /**
     * Warehouse counterpart of postGoodsArrivalData, with items grouped by whHeaderID and the same
     * early return and error handling.
     */
    private fun postWareHouseData()
    {
        val wareHouseHeaderList:ArrayList<WareHouseHeader> = mDBHelper!!.updatedWareHouseHeaders

        if(wareHouseHeaderList.size==0)
            return
        val wareHouseItemsList = mDBHelper!!.updatedWareHouseItems
        // items grouped by their header id
        val wareHouseItemsMap: Map<String, MutableList<WareHouseItems>> =
            mutableMapOf<String, MutableList<WareHouseItems>>().apply {
                wareHouseItemsList.forEach {
                    getOrPut(it.whHeaderID) { mutableListOf() }.add(it)
                }
            }
        val jsonBody = createWareHouseJsonData(wareHouseHeaderList,wareHouseItemsMap).toRequestBody("application/json; charset=utf-8".toMediaType())

        val responseCall: Response<TKPostDataResponse> = TKApiClient.getService().postWareHouseDataToServer(TKHelper().currentUser,mSyncType,jsonBody,TKHelper.addAuthHeader(mContext)).execute()
        if (responseCall == null) {
            isSyncSuccess = false
            throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server "+responseCall)
        }
        if (responseCall.isSuccessful) {

            if(responseCall?.body()!!.statusCode == 200)
            {
            }
            else
            {
                isSyncSuccess = false
                throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server "+responseCall)
            }
        } else {

            val  errorResponse = responseCall.errorBody()!!.string()
            val jsonObject = JSONObject(errorResponse)
            val statusCode = jsonObject.get("statusCode")
            // 406: the auth token has expired
            if(statusCode==406)
            {
                getRefreshToken()
            }
            else{
                isSyncSuccess = false
                throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server "+responseCall)
            }
        }
    }
    /**
     * Goods breakdown counterpart of postGoodsArrivalData, with items grouped by gbHeaderID;
     * printNow goes to the endpoint as its own argument beside the JSON body.
     */
    private fun postGoodsBreakDownData(printNow:Boolean)
    {
        val goodsBreakDownHeaderList:ArrayList<GoodsBreakdownHeader> = mDBHelper!!.getUpdatedGoodsBreakDownHeaders("")

        if(goodsBreakDownHeaderList.size==0)
            return
        val goodsBreakDownItemsList = mDBHelper!!.getUpdatedGoodsBreakDownItems("")
        // items grouped by their header id
        val goodsBreakDownItemsMap: Map<String, MutableList<GoodsBreakdownItem>> =
            mutableMapOf<String, MutableList<GoodsBreakdownItem>>().apply {
                goodsBreakDownItemsList.forEach {
                    getOrPut(it.gbHeaderID) { mutableListOf() }.add(it)
                }
            }
        val jsonBody = createGoodsBreakDownJsonData(goodsBreakDownHeaderList,goodsBreakDownItemsMap,printNow).toRequestBody("application/json; charset=utf-8".toMediaType())

        val responseCall: Response<TKPostDataResponse> = TKApiClient.getService().postGoodsBreakDownDataToServer(TKHelper().currentUser,mSyncType,printNow,jsonBody,TKHelper.addAuthHeader(mContext)).execute()
        if (responseCall == null) {
            isSyncSuccess = false
            throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server "+responseCall)
        }
        if (responseCall.isSuccessful) {

            if(responseCall?.body()!!.statusCode == 200)
            {
            }
            else
            {
                isSyncSuccess = false
                throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server "+responseCall)
            }
        } else {

            val  errorResponse = responseCall.errorBody()!!.string()
            val jsonObject = JSONObject(errorResponse)
            val statusCode = jsonObject.get("statusCode")
            // 406: the auth token has expired
            if(statusCode==406)
            {
                getRefreshToken()
            }
            else{
                isSyncSuccess = false
                throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server "+responseCall)
            }
        }
    }
    /**
     * Move-inside-warehouse counterpart of postGoodsArrivalData, with items grouped by
     * MIWHHeaderID.
     */
    private fun postMoveToInsideData()
    {
        val moveToInsideHeaderList:ArrayList<MoveInsideWHHeader> = mDBHelper!!.getUpdatedMoveInsideWHHeaders()

        if(moveToInsideHeaderList.size==0)
            return
        val moveToInsideItemsList = mDBHelper!!.getUpdatedMoveInsideWHItems()
        // items grouped by their header id
        val moveToInsideItemsMap: Map<String, MutableList<MoveInsideWHItems>> =
            mutableMapOf<String, MutableList<MoveInsideWHItems>>().apply {
                moveToInsideItemsList.forEach {
                    getOrPut(it.MIWHHeaderID) { mutableListOf() }.add(it)
                }
            }
        val jsonBody = createMoveToInsideJsonData(moveToInsideHeaderList,moveToInsideItemsMap).toRequestBody("application/json; charset=utf-8".toMediaType())

        val responseCall: Response<TKPostDataResponse> = TKApiClient.getService().postMoveToInsideDataToServer(TKHelper().currentUser,mSyncType,jsonBody,TKHelper.addAuthHeader(mContext)).execute()
        if (responseCall == null) {
            isSyncSuccess = false
            throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server "+responseCall)
        }
        if (responseCall.isSuccessful) {

            if(responseCall?.body()!!.statusCode == 200)
            {
            }
            else
            {
                isSyncSuccess = false
                throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server "+responseCall)
            }
        } else {

            val  errorResponse = responseCall.errorBody()!!.string()
            val jsonObject = JSONObject(errorResponse)
            val statusCode = jsonObject.get("statusCode")
            // 406: the auth token has expired
            if(statusCode==406)
            {
                getRefreshToken()
            }
            else{
                isSyncSuccess = false
                throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server "+responseCall)
            }
        }
    }
    /**
     * Pick-from-warehouse counterpart of postGoodsArrivalData, with items grouped by PWHHeaderID;
     * it is the only warehouse post that logs its success.
     */
    private fun postPickMoveToInsideData()
    {
        val pickToMoveInsideHeaderList:ArrayList<PickFromWarehouseHeader> = mDBHelper!!.updatedPickToMoveInsideWHHeaders

        if(pickToMoveInsideHeaderList.size==0)
            return
        val pickToMoveInsideItemsList = mDBHelper!!.updatedPickToMoveInsideWHItems
        // items grouped by their header id
        val pickToMoveInsideItemsMap: Map<String, MutableList<PickFromWarehouseItems>> =
            mutableMapOf<String, MutableList<PickFromWarehouseItems>>().apply {
                pickToMoveInsideItemsList.forEach {
                    getOrPut(it.PWHHeaderID) { mutableListOf() }.add(it)
                }
            }
        val jsonBody = createPickToMoveInsideJsonData(pickToMoveInsideHeaderList,pickToMoveInsideItemsMap).toRequestBody("application/json; charset=utf-8".toMediaType())

        val responseCall: Response<TKPostDataResponse> = TKApiClient.getService().postPickMoveToInsideDataToServer(TKHelper().currentUser,mSyncType,jsonBody,TKHelper.addAuthHeader(mContext)).execute()
        if (responseCall == null) {
            isSyncSuccess = false
            throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server "+responseCall)
        }
        // As in the other posts, a non-success HTTP status throws unless it is a 406.
        if (responseCall.isSuccessful) {

            if(responseCall?.body()!!.statusCode == 200)
            {
                Log.d(TAG,"postPickMoveToInsideData() success")
            }
            else
            {
                isSyncSuccess = false
                throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server "+responseCall)
            }
        } else {

            // the error body is parsed for its status code
            val  errorResponse = responseCall.errorBody()!!.string()
            val statusCode = JSONObject(errorResponse).get("statusCode")
            // 406: the auth token has expired
            if(statusCode==406)
            {
                getRefreshToken()
            }
            else{
                isSyncSuccess = false
                throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server "+responseCall)
            }
        }
    }
    /**
     * Shipment arrival counterpart of postGoodsArrivalData, with items grouped by SAHeaderID; it
     * runs second, right after the goods arrival post.
     */
    private fun postShipmentArrivalCollectionData()
    {
        val shipmentArrivalCollectionHeaderList:ArrayList<ShipmentArrivalCollectionHeader> = mDBHelper!!.updatedShipmentArrivalCollectionHeaders

        if(shipmentArrivalCollectionHeaderList.size==0)
            return
        val shipmentArrivalCollectionItemsList = mDBHelper!!.updatedShipmentArrivalCollectionItems
        // items grouped by their header id
        val shipmentArrivalCollectionItemsMap: Map<String, MutableList<ShipmentArrivalCollectionItem>> =
            mutableMapOf<String, MutableList<ShipmentArrivalCollectionItem>>().apply {
                shipmentArrivalCollectionItemsList.forEach {
                    getOrPut(it.SAHeaderID) { mutableListOf() }.add(it)
                }
            }
        val jsonBody = createShipmentArrivalCollectionJsonData(shipmentArrivalCollectionHeaderList,shipmentArrivalCollectionItemsMap).toRequestBody("application/json; charset=utf-8".toMediaType())

        val responseCall: Response<TKPostDataResponse> = TKApiClient.getService().postShipmentArrivalDataToServer(TKHelper().currentUser,mSyncType,jsonBody,TKHelper.addAuthHeader(mContext)).execute()
        if (responseCall == null) {
            isSyncSuccess = false
            throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server "+responseCall)
        }
        if (responseCall.isSuccessful) {

            if(responseCall?.body()!!.statusCode == 200)
            {
            }
            else
            {
                isSyncSuccess = false
                throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server "+responseCall)
            }
        } else {

            val  errorResponse = responseCall.errorBody()!!.string()
            val jsonObject = JSONObject(errorResponse)
            val statusCode = jsonObject.get("statusCode")
            // 406: the auth token has expired
            if(statusCode==406)
            {
                getRefreshToken()
            }
            else{
                isSyncSuccess = false
                throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server "+responseCall)
            }
        }
    }


    /**
     * Posts updated dispatch headers with items under each header and pick rows under each item.
     * Items are grouped by DPHeaderID and picks by DPItemID in LinkedHashMaps, which keep the
     * order the database returned. A 406 refreshes the token and returns; any other failure
     * throws.
     */
    private fun postDispacthManagementData() {
        val dispatchdetailHeaderList = mDBHelper!!.updatedDispatchHeader
        if (dispatchdetailHeaderList.size == 0)
            return
        val disatchDetailItems = mDBHelper!!.updatedDispatchItems
        val dispatchItemsMap = LinkedHashMap<String, MutableList<DispatchItems>>()
        for (item in disatchDetailItems) {
            // Example: items D1 and D2 under header H1 give {H1: [D1, D2]}, and picks P1 for D1
            // and P2 for D2 give {D1: [P1], D2: [P2]}, which createDispatchCollectionJsonData
            // nests as H1, then D1 with P1 and D2 with P2.
            var list: MutableList<DispatchItems>? = dispatchItemsMap[item.DPHeaderID]
            if (list == null) {
                list = ArrayList()
                dispatchItemsMap[item.DPHeaderID.toString()] = list
            }
            list.add(item)
        }
        val disatchDetailItemsPick = mDBHelper!!.updatedDispatchitemsPickItems
        val dispatchItemsPickItemMap = LinkedHashMap<String, MutableList<DispatchItemsPick>>()
        for (item in disatchDetailItemsPick) {
            var list: MutableList<DispatchItemsPick>? = dispatchItemsPickItemMap[item.DPItemID]
            if (list == null) {
                list = ArrayList()
                dispatchItemsPickItemMap[item.DPItemID.toString()] = list
            }
            list.add(item)
        }
        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), createDispatchCollectionJsonData(dispatchdetailHeaderList, dispatchItemsMap, dispatchItemsPickItemMap))
        val responseBodyCall = TKApiClient.service.PostDispatchDataToServer(TKHelper().getCurrentUser(), mSyncType, body, TKHelper.addAuthHeader(mContext))
        var response: Response<TKPostDataResponse>? = null
        response = responseBodyCall.execute()
        if (response == null) {
            isSyncSuccess = false
            throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\t" + "error response received from the server $response")
        }
        if (response.isSuccessful) {
            val postResponse = response.body()
            if (postResponse!!.statusCode != 200) {
                isSyncSuccess = false
                throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\t" + "error response received from the server $response")
            }
        } else {
            val errorBody = response.errorBody()

            val mError = errorBody!!.string()
            val jsonObject = JSONObject(mError)
            val statusCode = jsonObject.get("statusCode")
            if (statusCode != 406) {
                isSyncSuccess = false
                throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\t" + "error response received from the server $response")

            }
            // After a successful refresh the method returns; the dispatch data goes out again only
            // in the rerun pass.
            getRefreshToken()

            return
        }

    }

    /**
     * Posts the delivery management headers that getDeliveryManagementHeader returns for the
     * arguments shown, with items grouped by DMHeaderID. The sync type argument is the fixed "A",
     * not mSyncType. Error handling matches postDispacthManagementData.
     */
    private fun PostDeliveryManagementDataToServer() {
        //Delivery Management header
        val deliverymanagementHeaderList = mDBHelper!!.getDeliveryManagementHeader("", "", 1)
        if (deliverymanagementHeaderList.size == 0)
            return
        //Delivery Management items
        val whItemsList = mDBHelper!!.getDeliveryManagementItem("Comm_DeliveryManagementItems", "", 1)
        val deliverymanagemenItemsMap = LinkedHashMap<String, MutableList<DeliveryManagementItems>>()
        for (item in whItemsList) {
            val key = item.DMHeaderID
            var list: MutableList<DeliveryManagementItems>? = deliverymanagemenItemsMap[key]
            if (list == null) {
                list = ArrayList()
                deliverymanagemenItemsMap[key.toString()] = list
            }
            list.add(item)
        }
        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), createDeliveryManagementJsonData(deliverymanagementHeaderList, deliverymanagemenItemsMap))
        val responseBodyCall = TKApiClient.service.PostDeliveryManagementDataToServer(TKHelper().getCurrentUser(), "A", body, TKHelper.addAuthHeader(mContext))
        var response: Response<TKPostDataResponse>? = null
        response = responseBodyCall.execute()
        if (response == null) {
            isSyncSuccess = false
            throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\t" + "error response received from the server $response")
        }
        if (response.isSuccessful) {
            val postResponse = response.body()
            if (postResponse!!.statusCode != 200) {
                isSyncSuccess = false
                throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\t" + "error response received from the server $response")
            }
        } else {
            val errorBody = response.errorBody()

            val mError = errorBody!!.string()
            val jsonObject = JSONObject(mError)
            val statusCode = jsonObject.get("statusCode")
            if (statusCode != 406) {
                isSyncSuccess = false
                throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\t" + "error response received from the server $response")

            }
            getRefreshToken()

            return
        }

    }
    /**
     * Builds {"GoodsArrivalHeader":[...]} with each header's items under "GoodsArrivalItems". A
     * header without items gets no items key, and an empty header list gives "{}". Items are
     * looked up by GAHeaderID as text.
     */
    private fun createGoodsArrivalJsonData(goodsArrivalHeaderList: ArrayList<GoodsArrivalHeader>, goodsArrivalItemsMap: Map<String, List<GoodsArrivalItems>>): String {
        val dataJObj = JSONObject()
        val gson = Gson()
        if (goodsArrivalHeaderList.size > 0) {
            val headerArray = JSONArray()
            for (goodsDetailHeader in goodsArrivalHeaderList) {
                val jsonGoodsDetailHeader = JSONObject()
                jsonGoodsDetailHeader.put("GAHeaderID", goodsDetailHeader.GAHeaderID)
                jsonGoodsDetailHeader.put("GANumber", goodsDetailHeader.GANumber)
                jsonGoodsDetailHeader.put("BatchNumber", goodsDetailHeader.BatchNumber)
                jsonGoodsDetailHeader.put("POHeaderID", goodsDetailHeader.POHeaderID)
                jsonGoodsDetailHeader.put("SignFileName1", goodsDetailHeader.SignFileName1)
                jsonGoodsDetailHeader.put("SignPersonName1", goodsDetailHeader.SignPersonName1)
                jsonGoodsDetailHeader.put("SignFileName2", goodsDetailHeader.SignFileName2)
                jsonGoodsDetailHeader.put("SignPersonName2", goodsDetailHeader.SignPersonName2)
                jsonGoodsDetailHeader.put("Notes", goodsDetailHeader.Notes)
                jsonGoodsDetailHeader.put("IsActive", goodsDetailHeader.IsActive)
                jsonGoodsDetailHeader.put("CreatedOn", goodsDetailHeader.CreatedOn)
                jsonGoodsDetailHeader.put("CreatedBy", goodsDetailHeader.CreatedBy)
                jsonGoodsDetailHeader.put("ModifiedOn", goodsDetailHeader!!.ModifiedOn)
                jsonGoodsDetailHeader.put("ModifiedBy", goodsDetailHeader!!.ModifiedBy)
                jsonGoodsDetailHeader.put("IsDeleted", goodsDetailHeader!!.IsDeleted)
                jsonGoodsDetailHeader.put("DeletedOn", goodsDetailHeader!!.DeletedOn)
                jsonGoodsDetailHeader.put("DeletedBy", goodsDetailHeader!!.DeletedBy)
                // A header with no entry in the map gets an empty list, and so no items key.
                var goodsArrivalItems: List<GoodsArrivalItems>? = goodsArrivalItemsMap[goodsDetailHeader.GAHeaderID.toString()] ?: ArrayList()
                if (goodsArrivalItems != null && goodsArrivalItems!!.size > 0) {
                    val itemArray = JSONArray()
                    for (goodsArrivalItemsLines in goodsArrivalItems!!) {
                        val jsonItemLine = JSONObject()
                        jsonItemLine.put("GAItemID", goodsArrivalItemsLines.GAItemID)
                        jsonItemLine.put("GAHeaderID", goodsArrivalItemsLines.GAHeaderID)
                        jsonItemLine.put("POHeaderID", goodsArrivalItemsLines.POHeaderID)
                        jsonItemLine.put("POItemID", goodsArrivalItemsLines.POItemID)
                        // Empty quantities are sent as "0": "" becomes "0" while "12" stays "12".
                        // A null observable or null value makes the !! throw and end the pass.
                        jsonItemLine.put("ArrivedQty", if (goodsArrivalItemsLines.l_ArrivedQty?.get()!!.length > 0) goodsArrivalItemsLines.l_ArrivedQty?.get() else "0")
                        jsonItemLine.put("DamagedQty", if (goodsArrivalItemsLines.l_DamagedQty?.get()!!.length > 0) goodsArrivalItemsLines.l_DamagedQty?.get() else "0")
                        jsonItemLine.put("IsActive", goodsArrivalItemsLines.IsActive)
                        jsonItemLine.put("CreatedOn", goodsArrivalItemsLines.CreatedOn)
                        jsonItemLine.put("CreatedBy", goodsArrivalItemsLines.CreatedBy)
                        jsonItemLine.put("ModifiedOn", goodsArrivalItemsLines.ModifiedOn)
                        jsonItemLine.put("ModifiedBy", goodsArrivalItemsLines.ModifiedBy)
                        jsonItemLine.put("IsDeleted", goodsArrivalItemsLines.IsDeleted)
                        jsonItemLine.put("DeletedOn", goodsArrivalItemsLines.DeletedOn)
                        jsonItemLine.put("DeletedBy", goodsArrivalItemsLines.DeletedBy)
                        // A null PPItemID is sent as "". JSONObject.put drops a key whose value is
                        // null, which is what happens to the other null fields.
                        jsonItemLine.put("PPItemID", if (goodsArrivalItemsLines.PPItemID == null)"" else goodsArrivalItemsLines.PPItemID)
                        jsonItemLine.put("PalletTypeID", goodsArrivalItemsLines.PalletTypeID)
                        jsonItemLine.put("PalletBarcode", goodsArrivalItemsLines.PalletBarcode)
                        jsonItemLine.put("PalletID", goodsArrivalItemsLines.PalletID)

                        itemArray.put(jsonItemLine)

                    }
                    jsonGoodsDetailHeader.put("GoodsArrivalItems", itemArray)
                }
                headerArray.put(jsonGoodsDetailHeader)

            }
            dataJObj.put("GoodsArrivalHeader", headerArray)
        }
        return dataJObj.toString()
    }

    /**
     * Builds {"WareHouseHeader":[...]} with items under "WareHouseItems". Item DispatchQty, like
     * PickedQty, is sent as "0" when null or empty, while MovedQty is sent as stored.
     */
    private fun createWareHouseJsonData(wareHouseHeaderList: ArrayList<WareHouseHeader>, wareHouseItemsMap: Map<String, List<WareHouseItems>>): String {

        val dataJObj = JSONObject()
        val gson = Gson()
        if (wareHouseHeaderList.size > 0) {
            val headerArray = JSONArray()
            for (wareHouseHeader in wareHouseHeaderList) {
                val jsonWarehouseHeader = JSONObject()
                jsonWarehouseHeader.put("WHHeaderID", wareHouseHeader.WHHeaderID)
                jsonWarehouseHeader.put("WHNumber", wareHouseHeader.WHNumber)
                jsonWarehouseHeader.put("GAHeaderID", wareHouseHeader.GAHeaderID)
                jsonWarehouseHeader.put("SAHeaderID", wareHouseHeader.SAHeaderID)
                jsonWarehouseHeader.put("AreasID", wareHouseHeader.AreasID)
                jsonWarehouseHeader.put("BuildingID", wareHouseHeader.BuildingID)
                jsonWarehouseHeader.put("IsleID", wareHouseHeader.IsleID)
                jsonWarehouseHeader.put("LevelID", wareHouseHeader.LevelID)
                jsonWarehouseHeader.put("BinID", wareHouseHeader.BinID)
                jsonWarehouseHeader.put("PositionID", wareHouseHeader.PositionID)
                jsonWarehouseHeader.put("IsActive", wareHouseHeader.IsActive)
                jsonWarehouseHeader.put("CreatedOn", wareHouseHeader.CreatedOn)
                jsonWarehouseHeader.put("CreatedBy", wareHouseHeader.CreatedBy)
                jsonWarehouseHeader.put("ModifiedOn", wareHouseHeader!!.ModifiedOn)
                jsonWarehouseHeader.put("ModifiedBy", wareHouseHeader!!.ModifiedBy)
                jsonWarehouseHeader.put("IsDeleted", wareHouseHeader!!.IsDeleted)
                jsonWarehouseHeader.put("DeletedOn", wareHouseHeader!!.DeletedOn)
                jsonWarehouseHeader.put("DeletedBy", wareHouseHeader!!.DeletedBy)
                jsonWarehouseHeader.put("GBHeaderID", wareHouseHeader!!.GBHeaderID)
                // Items are looked up by the header's WHHeaderID as text.
                var wareHouseItems: List<WareHouseItems>? = wareHouseItemsMap[wareHouseHeader.WHHeaderID.toString()] ?: ArrayList()
                if (wareHouseItems != null && wareHouseItems!!.size > 0) {
                    val itemArray = JSONArray()
                    for (wareHouseItemLines in wareHouseItems!!) {
                        val jsonItemLine = JSONObject()
                        jsonItemLine.put("WHItemID", wareHouseItemLines.WHItemID)
                        jsonItemLine.put("WHHeaderID", wareHouseItemLines.WHHeaderID)
                        jsonItemLine.put("GAHeaderID", wareHouseItemLines.GAHeaderID)
                        jsonItemLine.put("GAItemID", wareHouseItemLines.GAItemID)
                        jsonItemLine.put("SAHeaderID", wareHouseItemLines.SAHeaderID)
                        jsonItemLine.put("SAItemID", wareHouseItemLines.SAItemID)
                        jsonItemLine.put("MovedQty", wareHouseItemLines.MovedQty)
                        jsonItemLine.put("DispatchQty", if (wareHouseItemLines.DispatchQty.isNullOrEmpty()) "0" else wareHouseItemLines.DispatchQty)
                        jsonItemLine.put("IsActive", wareHouseItemLines.IsActive)
                        jsonItemLine.put("CreatedOn", wareHouseItemLines.CreatedOn)
                        jsonItemLine.put("CreatedBy", wareHouseItemLines.CreatedBy)
                        jsonItemLine.put("ModifiedOn", wareHouseItemLines.ModifiedOn)
                        jsonItemLine.put("ModifiedBy", wareHouseItemLines.ModifiedBy)
                        jsonItemLine.put("IsDeleted", wareHouseItemLines.IsDeleted)
                        jsonItemLine.put("DeletedOn", wareHouseItemLines.DeletedOn)
                        jsonItemLine.put("DeletedBy", wareHouseItemLines.DeletedBy)
                        jsonItemLine.put("GBHeaderID", wareHouseItemLines.GBHeaderID)
                        jsonItemLine.put("GBItemID", wareHouseItemLines.GBItemID)
                        // A null or empty PickedQty is sent as "0". Otherwise PickedQty is sent
                        // as it stands.
                        jsonItemLine.put("PickedQty", if (wareHouseItemLines.PickedQty.isNullOrEmpty()) "0" else wareHouseItemLines.PickedQty)

                        itemArray.put(jsonItemLine)

                    }
                    jsonWarehouseHeader.put("WareHouseItems", itemArray)
                }
                headerArray.put(jsonWarehouseHeader)

            }
            dataJObj.put("WareHouseHeader", headerArray)
        }
        return dataJObj.toString()
    }

    /**
     * Builds {"GoodsBreakdownHeader":[...]} with items under "GoodsBreakdownItems"; the headers
     * carry IsSynced and PrintBarcode beside the usual audit fields.
     */
    private fun createGoodsBreakDownJsonData(goodsBreakdownHeaderList: ArrayList<GoodsBreakdownHeader>, goodsBreakdownItemMap: Map<String, List<GoodsBreakdownItem>>,printNow:Boolean): String {

        val dataJObj = JSONObject()
        val gson = Gson()


        if (goodsBreakdownHeaderList.size > 0) {
            val headerArray = JSONArray()
            for (goodsBreakdownHeader in goodsBreakdownHeaderList) {
                val jsonGoodsDetailHeader = JSONObject()
                jsonGoodsDetailHeader.put("GBHeaderID", goodsBreakdownHeader.GBHeaderID)
                jsonGoodsDetailHeader.put("GAHeaderID", goodsBreakdownHeader.GAHeaderID)
                jsonGoodsDetailHeader.put("GBDate", goodsBreakdownHeader.GBDate)
                jsonGoodsDetailHeader.put("GBNumber", goodsBreakdownHeader.GBNumber)
                jsonGoodsDetailHeader.put("IsActive", goodsBreakdownHeader.IsActive)
                jsonGoodsDetailHeader.put("IsSynced", goodsBreakdownHeader.IsSynced)
                jsonGoodsDetailHeader.put("PrintBarcode", goodsBreakdownHeader!!.PrintBarcode)
                jsonGoodsDetailHeader.put("CreatedOn", goodsBreakdownHeader.CreatedOn)
                jsonGoodsDetailHeader.put("CreatedBy", goodsBreakdownHeader.CreatedBy)
                jsonGoodsDetailHeader.put("ModifiedOn", goodsBreakdownHeader!!.ModifiedOn)
                jsonGoodsDetailHeader.put("ModifiedBy", goodsBreakdownHeader!!.ModifiedBy)
                jsonGoodsDetailHeader.put("IsDeleted", goodsBreakdownHeader!!.IsDeleted)
                jsonGoodsDetailHeader.put("DeletedOn", goodsBreakdownHeader!!.DeletedOn)
                jsonGoodsDetailHeader.put("DeletedBy", goodsBreakdownHeader!!.DeletedBy)
                // Items are looked up by the header's GBHeaderID as text; a header without items
                // gets no items key.
                var goodsBreakdownItems: List<GoodsBreakdownItem>? = goodsBreakdownItemMap[goodsBreakdownHeader.GBHeaderID.toString()] ?: ArrayList()
                if (goodsBreakdownItems != null && goodsBreakdownItems!!.size > 0) {
                    val itemArray = JSONArray()
                    for (goodsBreakdownItemsLines in goodsBreakdownItems!!) {
                        val jsonItemLine = JSONObject()
                        jsonItemLine.put("GBItemID", goodsBreakdownItemsLines.GBItemID)
                        jsonItemLine.put("GBHeaderID", goodsBreakdownItemsLines.GBHeaderID)
                        jsonItemLine.put("GAHeaderID", goodsBreakdownItemsLines.GAHeaderID)
                        jsonItemLine.put("GAItemID", goodsBreakdownItemsLines.GAItemID)
                        jsonItemLine.put("GBItemNumber", goodsBreakdownItemsLines.GBItemNumber)
                        jsonItemLine.put("PalletTypeID", goodsBreakdownItemsLines.PalletTypeID)
                        jsonItemLine.put("PalletBarcode", goodsBreakdownItemsLines.PalletBarcode)
                        jsonItemLine.put("ProductQty", goodsBreakdownItemsLines.ProductQty)
                        jsonItemLine.put("RemainingQty", goodsBreakdownItemsLines.RemainingQty)
                        jsonItemLine.put("LabelQty", goodsBreakdownItemsLines.LabelQty)
                        jsonItemLine.put("IsActive", goodsBreakdownItemsLines.IsActive)
                        jsonItemLine.put("CreatedOn", goodsBreakdownItemsLines.CreatedOn)
                        jsonItemLine.put("CreatedBy", goodsBreakdownItemsLines.CreatedBy)
                        jsonItemLine.put("ModifiedOn", goodsBreakdownItemsLines.ModifiedOn)
                        jsonItemLine.put("ModifiedBy", goodsBreakdownItemsLines.ModifiedBy)
                        jsonItemLine.put("IsDeleted", goodsBreakdownItemsLines.IsDeleted)
                        jsonItemLine.put("DeletedOn", goodsBreakdownItemsLines.DeletedOn)
                        jsonItemLine.put("DeletedBy", goodsBreakdownItemsLines.DeletedBy)
                        itemArray.put(jsonItemLine)

                    }
                    jsonGoodsDetailHeader.put("GoodsBreakdownItems", itemArray)
                }
                headerArray.put(jsonGoodsDetailHeader)

            }
            dataJObj.put("GoodsBreakdownHeader", headerArray)
        }
        return dataJObj.toString()
    }

    // Helpers that turn lists of warehouse, shipment, dispatch and delivery records,
    // with their child items, into JSON text.

    private fun createMoveToInsideJsonData(
        goodsBreakdownHeaderList: ArrayList<MoveInsideWHHeader>,
        goodsBreakdownItemMap: Map<String, List<MoveInsideWHItems>>
    ): String {
        // Builds {"MoveInsideWareHouseHeader":[...]} with items under "MoveInsideWareHouseItems",
        // looked up by MIWHHeaderID. IsSynced is put twice with the same value, and JSONObject
        // keeps a single key.
        val dataJObj = JSONObject()
        val gson = Gson()

        if (goodsBreakdownHeaderList.size > 0) {
            val headerArray = JSONArray()

            for (header in goodsBreakdownHeaderList) {
                val headerObj = JSONObject()
                headerObj.put("MIWHHeaderID", header.MIWHHeaderID)
                headerObj.put("MovedDate", header.movedDate)
                headerObj.put("AreasID", header.areasID)
                headerObj.put("BuildingID", header.buildingID)
                headerObj.put("IsleID", header.isleID)
                headerObj.put("LevelID", header.levelID)
                headerObj.put("BinID", header.binID)
                headerObj.put("PositionID", header.positionID)
                headerObj.put("IsActive", header.isActive)
                headerObj.put("IsSynced", header.isSynced)
                headerObj.put("CreatedOn", header.createdOn)
                headerObj.put("CreatedBy", header.createdBy)
                headerObj.put("ModifiedOn", header.modifiedOn)
                headerObj.put("ModifiedBy", header.modifiedBy)
                headerObj.put("IsDeleted", header.isDeleted)
                headerObj.put("DeletedOn", header.deletedOn)
                headerObj.put("DeletedBy", header.deletedBy)
                headerObj.put("IsSynced", header.isSynced)

                val itemList = goodsBreakdownItemMap[header.MIWHHeaderID] ?: ArrayList()

                if (itemList.size > 0) {
                    val itemArray = JSONArray()

                    for (item in itemList) {
                        val itemObj = JSONObject()
                        itemObj.put("MIWHItemID", item.MIWHItemID)
                        itemObj.put("MIWHHeaderID", item.MIWHHeaderID)
                        itemObj.put("PWHItemID", item.PWHItemID)
                        itemObj.put("MovedQty", item.movedQty)
                        itemObj.put("IsActive", item.isActive)
                        itemObj.put("CreatedOn", item.createdOn)
                        itemObj.put("CreatedBy", item.createdBy)
                        itemObj.put("ModifiedOn", item.modifiedOn)
                        itemObj.put("ModifiedBy", item.modifiedBy)
                        itemObj.put("IsDeleted", item.isDeleted)
                        itemObj.put("DeletedOn", item.deletedOn)
                        itemObj.put("DeletedBy", item.deletedBy)
                        itemObj.put("IsSynced", item.isSynced)

                        itemArray.put(itemObj)
                    }
                    headerObj.put("MoveInsideWareHouseItems", itemArray)
                }
                headerArray.put(headerObj)
            }
            dataJObj.put("MoveInsideWareHouseHeader", headerArray)
        }
        return dataJObj.toString()
    }

    /**
     * Builds {"PickFromWarehouseHeader":[...]} with items under "PickFromWarehouseItems", looked
     * up by PWHHeaderID; an empty header list gives "{}".
     */
    private fun createPickToMoveInsideJsonData(
        pickFromWarehouseHeaderList: ArrayList<PickFromWarehouseHeader>,
        pickFromWarehouseItemsMap: Map<String, List<PickFromWarehouseItems>>
    ): String {
        val dataJObj = JSONObject()
        val gson = Gson()

        if (pickFromWarehouseHeaderList.size > 0) {
            val headerArray = JSONArray()

            for (header in pickFromWarehouseHeaderList) {
                val headerObj = JSONObject()
                headerObj.put("PWHHeaderID", header.PWHHeaderID)
                headerObj.put("PickedDate", header.pickedDate)
                headerObj.put("AreasID", header.areasID)
                headerObj.put("BuildingID", header.buildingID)
                headerObj.put("IsleID", header.isleID)
                headerObj.put("LevelID", header.levelID)
                headerObj.put("BinID", header.binID)
                headerObj.put("PositionID", header.positionID)
                headerObj.put("IsActive", header.isActive)
                headerObj.put("CreatedOn", header.createdOn)
                headerObj.put("CreatedBy", header.createdBy)
                headerObj.put("ModifiedOn", header.modifiedOn)
                headerObj.put("ModifiedBy", header.modifiedBy)
                headerObj.put("IsDeleted", header.isDeleted)
                headerObj.put("DeletedOn", header.deletedOn)
                headerObj.put("DeletedBy", header.deletedBy)
                headerObj.put("IsSynced", header.isSynced)

                val itemList = pickFromWarehouseItemsMap[header.PWHHeaderID] ?: ArrayList()

                if (itemList.size > 0) {
                    val itemArray = JSONArray()

                    for (item in itemList) {
                        val itemObj = JSONObject()
                        itemObj.put("PWHItemID", item.PWHItemID)
                        itemObj.put("PWHHeaderID", item.PWHHeaderID)
                        itemObj.put("WHItemID", item.WHItemID)
                        itemObj.put("PickedQty", item.pickedQty)
                        itemObj.put("IsActive", item.isActive)
                        itemObj.put("CreatedOn", item.createdOn)
                        itemObj.put("CreatedBy", item.createdBy)
                        itemObj.put("ModifiedOn", item.modifiedOn)
                        itemObj.put("ModifiedBy", item.modifiedBy)
                        itemObj.put("IsDeleted", item.isDeleted)
                        itemObj.put("DeletedOn", item.deletedOn)
                        itemObj.put("DeletedBy", item.deletedBy)
                        itemObj.put("IsSynced", item.isSynced)
                        itemArray.put(itemObj)
                    }
                    headerObj.put("PickFromWarehouseItems", itemArray)
                }
                headerArray.put(headerObj)
            }
            dataJObj.put("PickFromWarehouseHeader", headerArray)
        }
        return dataJObj.toString()
    }

    /**
     * Builds {"ShipmentArrivalHeader":[...]} with items under "ShipmentArrivalItems", looked up by
     * SAHeaderID; quantities are sent as stored, with no "0" default.
     */
    private fun createShipmentArrivalCollectionJsonData(
        shipmentArrivalCollectionHeaderList: ArrayList<ShipmentArrivalCollectionHeader>,
        shipmentArrivalCollectionItemsMap: Map<String, List<ShipmentArrivalCollectionItem>>
    ): String {
        val dataJObj = JSONObject()
        val gson = Gson()

        if (shipmentArrivalCollectionHeaderList.size > 0) {
            val headerArray = JSONArray()

            for (header in shipmentArrivalCollectionHeaderList) {
                val headerObj = JSONObject()
                headerObj.put("SAHeaderID", header.SAHeaderID)
                headerObj.put("SANumber", header.SANumber)
                headerObj.put("BatchNumber", header.batchNumber)
                headerObj.put("CSHeaderID", header.CSHeaderID)
                headerObj.put("CollectedBy", header.collectedBy)
                headerObj.put("CollectedOn", header.collectedOn)
                headerObj.put("SignFileName1", header.signFileName1)
                headerObj.put("SignPersonName1", header.signPersonName1)
                headerObj.put("SignFileName2", header.signFileName2)
                headerObj.put("SignPersonName2", header.signPersonName2)
                headerObj.put("Notes", header.notes)
                headerObj.put("IsActive", header.isActive)

                headerObj.put("CreatedOn", header.createdOn)
                headerObj.put("CreatedBy", header.createdBy)
                headerObj.put("ModifiedOn", header.modifiedOn)
                headerObj.put("ModifiedBy", header.modifiedBy)

                headerObj.put("IsDeleted", header.isDeleted)
                headerObj.put("DeletedOn", header.deletedOn)
                headerObj.put("DeletedBy", header.deletedBy)

                headerObj.put("IsCollected", header.isCollected)
                headerObj.put("IsArrived", header.isArrived)

                val itemList = shipmentArrivalCollectionItemsMap[header.SAHeaderID] ?: ArrayList()

                if (itemList.size > 0) {
                    val itemArray = JSONArray()

                    for (item in itemList) {
                        val itemObj = JSONObject()
                        itemObj.put("SAItemID", item.SAItemID)
                        itemObj.put("SAHeaderID", item.SAHeaderID)
                        itemObj.put("CSHeaderID", item.CSHeaderID)
                        itemObj.put("CSItemID", item.CSItemID)
                        itemObj.put("ArrivedQty", item.arrivedQty)
                        itemObj.put("CollectedQty", item.collectedQty)
                        itemObj.put("IsActive", item.isActive)
                        itemObj.put("CreatedOn", item.createdOn)
                        itemObj.put("CreatedBy", item.createdBy)
                        itemObj.put("ModifiedOn", item.modifiedOn)
                        itemObj.put("ModifiedBy", item.modifiedBy)
                        itemObj.put("IsDeleted", item.isDeleted)
                        itemObj.put("DeletedOn", item.deletedOn)
                        itemObj.put("DeletedBy", item.deletedBy)
                        itemArray.put(itemObj)
                    }
                    headerObj.put("ShipmentArrivalItems", itemArray)
                }
                headerArray.put(headerObj)
            }
            dataJObj.put("ShipmentArrivalHeader", headerArray)
        }
        return dataJObj.toString()
    }

    /**
     * Builds three levels: {"DispatchHeader":[header with "DispatchItems":[item with
     * "DispatchItemsPick":[...]]]}. Items are matched by DPHeaderID and picks by DPItemID, and a
     * level with no children gets no array key.
     */
    private fun createDispatchCollectionJsonData(
        dispatchRequestHeaderList: ArrayList<DispatchHeader>,
        dispatchItemsMap: Map<String, List<DispatchItems>>,
        dispatchPickItemsMap: Map<String, List<DispatchItemsPick>>,
    ): String {
        val dataJObj = JSONObject()

        if (dispatchRequestHeaderList.size > 0) {
            val headerArray = JSONArray()

            for (header in dispatchRequestHeaderList) {
                val headerObj = JSONObject()
                headerObj.put("DPHeaderID", header.DPHeaderID)
                headerObj.put("DPDate", header.DPDate)
                headerObj.put("DPNumber", header.DPNumber)
                headerObj.put("DRHeaderID", header.DRHeaderID)
                headerObj.put("SalesOrderID", header.salesOrderID)
                headerObj.put("AssignTo", header.assignTo)
                headerObj.put("Status", header.status)
                headerObj.put("IsActive", header.isActive)
                headerObj.put("CreatedOn", header.createdOn)
                headerObj.put("CreatedBy", header.createdBy)
                headerObj.put("ModifiedOn", header.modifiedOn)
                headerObj.put("ModifiedBy", header.modifiedBy)
                headerObj.put("IsDeleted", header.isDeleted)
                headerObj.put("DeletedOn", header.deletedOn)
                headerObj.put("DeletedBy", header.deletedBy)

                val itemList = dispatchItemsMap[header.DPHeaderID] ?: ArrayList()

                if (itemList.size > 0) {
                    val itemArray = JSONArray()

                    for (item in itemList) {
                        val itemObj = JSONObject()
                        itemObj.put("DPItemID", item.DPItemID)
                        itemObj.put("DPHeaderID", item.DPHeaderID)
                        itemObj.put("DRHeaderID", item.DRHeaderID)
                        itemObj.put("DRItemID", item.DRItemID)
                        itemObj.put("SalesOrderID", item.salesOrderID)
                        itemObj.put("SOProductsID", item.SOProductsID)
                        itemObj.put("IsActive", item.isActive)
                        itemObj.put("CreatedOn", item.createdOn)
                        itemObj.put("CreatedBy", item.createdBy)
                        itemObj.put("ModifiedOn", item.modifiedOn)
                        itemObj.put("ModifiedBy", item.modifiedBy)
                        itemObj.put("IsDeleted", item.isDeleted)
                        itemObj.put("DeletedOn", item.deletedOn)
                        itemObj.put("DeletedBy", item.deletedBy)

                        // Picks are matched to each item by DPItemID; an item with none gets no
                        // DispatchItemsPick key.
                        val pickList = dispatchPickItemsMap[item.DPItemID] ?: ArrayList()

                        if (pickList.size > 0) {
                            val pickArray = JSONArray()

                            for (pick in pickList) {
                                val pickObj = JSONObject()
                                pickObj.put("DPItemPickID", pick.DPItemPickID)
                                pickObj.put("DPItemID", pick.DPItemID)
                                pickObj.put("WHItemID", pick.WHItemID)
                                pickObj.put("PositionsID", pick.positionsID)
                                pickObj.put("BinsID", pick.binsID)
                                pickObj.put("PalletID", pick.palletID)
                                pickObj.put("PalletBarcode", pick.palletBarcode)
                                pickObj.put("BoxBarcode", pick.boxBarcode)
                                pickObj.put("DispatchQty", pick.dispatchQty)
                                pickObj.put("IsActive", pick.isActive)
                                pickObj.put("CreatedOn", pick.createdOn)
                                pickObj.put("CreatedBy", pick.createdBy)
                                pickObj.put("ModifiedOn", pick.modifiedOn)
                                pickObj.put("ModifiedBy", pick.modifiedBy)
                                pickObj.put("IsDeleted", pick.isDeleted)
                                pickObj.put("DeletedOn", pick.deletedOn)
                                pickObj.put("DeletedBy", pick.deletedBy)
                                pickArray.put(pickObj)
                            }
                            itemObj.put("DispatchItemsPick", pickArray)
                        }
                        itemArray.put(itemObj)
                    }
                    headerObj.put("DispatchItems", itemArray)
                }
                headerArray.put(headerObj)
            }
            dataJObj.put("DispatchHeader", headerArray)
        }
        return dataJObj.toString()
    }

    /**
     * Builds {"DeliveryManagementHeader":[...]} with items under "DeliveryManagementItems", looked
     * up by DMHeaderID. The three Deliveryto keys are put twice with the same values, which leaves
     * one copy of each.
     */
    private fun createDeliveryManagementJsonData(
        deliverymanagementHeaderList: ArrayList<DeliveryManagementHeader>,
        deliverymanagementItemsMap: Map<String, List<DeliveryManagementItems>>
    ): String {
        val dataJObj = JSONObject()

        if (deliverymanagementHeaderList.size > 0) {
            val headerArray = JSONArray()

            for (header in deliverymanagementHeaderList) {
                val headerObj = JSONObject()
                headerObj.put("DMHeaderID", header.DMHeaderID)
                headerObj.put("DMNumber", header.DMNumber)
                headerObj.put("DPHeaderID", header.DPHeaderID)
                headerObj.put("DeliverytoName", header.deliverytoName)
                headerObj.put("DeliverytoContact", header.deliverytoContact)
                headerObj.put("DeliverytoSign", header.deliverytoSign)
                headerObj.put("SignPersonName1", header.signPersonName1)
                headerObj.put("Notes", header.notes)
                headerObj.put("IsActive", header.isActive)
                headerObj.put("CreatedOn", header.createdOn)
                headerObj.put("CreatedBy", header.createdBy)
                headerObj.put("ModifiedOn", header.modifiedOn)
                headerObj.put("ModifiedBy", header.modifiedBy)
                headerObj.put("IsDeleted", header.isDeleted)
                headerObj.put("DeletedOn", header.deletedOn)
                headerObj.put("DeletedBy", header.deletedBy)
                headerObj.put("DeliverytoName", header.deliverytoName)
                headerObj.put("DeliverytoContact", header.deliverytoContact)
                headerObj.put("DeliverytoSign", header.deliverytoSign)

                val itemList = deliverymanagementItemsMap[header.DMHeaderID] ?: ArrayList()

                if (itemList.size > 0) {
                    val itemArray = JSONArray()

                    for (item in itemList) {
                        val itemObj = JSONObject()
                        itemObj.put("DMItemID", item.DMItemID)
                        itemObj.put("DMHeaderID", item.DMHeaderID)
                        itemObj.put("DPHeaderID", item.DPHeaderID)
                        itemObj.put("DPItemID", item.DPItemID)
                        itemObj.put("DeliveredQty", item.deliveredQty)
                        itemObj.put("IsActive", item.isActive)
                        itemObj.put("CreatedOn", item.createdOn)
                        itemObj.put("CreatedBy", item.createdBy)
                        itemObj.put("ModifiedOn", item.modifiedOn)
                        itemObj.put("ModifiedBy", item.modifiedBy)
                        itemObj.put("IsDeleted", item.isDeleted)
                        itemObj.put("DeletedOn", item.deletedOn)
                        itemObj.put("DeletedBy", item.deletedBy)

                        itemArray.put(itemObj)
                    }
                    headerObj.put("DeliveryManagementItems", itemArray)
                }
                headerArray.put(headerObj)
            }
            dataJObj.put("DeliveryManagementHeader", headerArray)
        }
        return dataJObj.toString()
    }
}
