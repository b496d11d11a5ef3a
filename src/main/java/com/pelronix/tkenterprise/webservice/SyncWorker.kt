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

/**
 * WorkManager worker that runs one full sync. doWork always returns success, so the outcome
 * reaches callers only through the broadcast sent at the end of doSync.
 */
class SyncWorker(val mContext: Context, workerParams: WorkerParameters)
    : Worker(mContext, workerParams) {

    companion object {
        const val SYNC_WORKER_TAG = "SYNC_WORKER_TAG"
    }

    private val TAG = "SyncWorker"

    private var aPosition = 0
    /**
     * Starts true and is only ever cleared, so any step that sets it false marks the whole run as
     * failed.
     */
    private var isSyncSuccess : Boolean = true
    /**
     * Stays empty until getGMTDateTime gets a 200 body, and it is stored only after a successful
     * run.
     */
    private var mSyncTime : String = ""
    private var isFirstSync = false
    private var isLogOut = false
    private var mSyncType = ""
    private var isNotifiSync = false
    private var isFromNotification = false
    private var mDBHelper: TKDbHelper? = null
    private var mDBHelperChecklist: TKDbHelperChecklist? = null
    private var mTKInsertHelper: TKInsertHelper? = null
    private var mHelper: TKHelper? = null
    var mModule: ArrayList<com.pelronix.tkenterprise.pojo.Module>? = null
    val aPackageName = "Communicare WMS"
    private var mSmallDevice = 5.0
    private var mLargeDevice = 7.0
    private val mInsertHelper by lazy { TKInsertHelper(mContext) }

    override fun doWork(): ListenableWorker.Result {
        Log.d(TAG, "doWork Called")
        mDBHelper = TKDbHelper(mContext!!)
        mDBHelperChecklist = TKDbHelperChecklist(mContext!!)
        mTKInsertHelper = TKInsertHelper(mContext!!)
        mHelper = TKHelper()

        isFirstSync = inputData.getBoolean("isFirstSync",false)
        isLogOut = inputData.getBoolean("isLogOut",false)
        mSyncType = inputData.getString("syncType") ?: ""
        isNotifiSync = inputData.getBoolean("isNotifiSync",false)
        isFromNotification = inputData.getBoolean("isFromNotification",false)

        // A first sync runs even before login_status is set. Any other run needs a logged-in user,
        // and otherwise it is skipped without a broadcast.
        if(isFirstSync || TKPrefs.getBoolean("login_status",false))
            doSync()

        return Result.success()
    }

    private fun doSync() {
        updateProgressStatus(1, if (TKPrefs.getBoolean("IsFormSave",false)) "Loading.." else "Sync in progress..")
        try {
            // A first sync clears the stored sync times, so no earlier run's time carries into it.
            if (isFirstSync) {
                TKPrefs.putString("GMT_date_time", "")
                TKPrefs.putString("NotificationSyncTime", "")
            }

            syncFunctionality()
        } catch (e: Exception) {
            e.printStackTrace()
            isSyncSuccess = false
            Log.e(TAG, e.toString())
        }

        var message = if (isSyncSuccess)
            "Sync successful"
        else
            "Sync failed"

        // Saving the server time only on success means a failed run leaves the previous
        // GMT_date_time in place.
        if (isSyncSuccess){
            TKPrefs.putString("GMT_date_time", "" + mSyncTime)
            // The signature download is skipped when offline, even after a successful sync.
            if (NetworkManager().isInternetOn(mContext!!))
                TKHelper().downloadChecklistSignature(mContext!!)
        }

        updateProgressStatus(0,message)

        val resultData = Bundle()
        resultData.putBoolean("syncStatus",isSyncSuccess)
        resultData.putString("syncType",mSyncType)
        resultData.putBoolean("isLogOut",isLogOut)
        resultData.putBoolean("isNotifiSync",isNotifiSync)
        resultData.putBoolean("isFromNotification",isFromNotification)


        sendSyncResponseBroadCast("1",resultData)
    }

    private fun notificationSync() {
        postReadNotificationList()
        postArchivedNotificationList()
        getAllNotificationFromServer()
    }

    /**
     * Order matters here. Uploads run first, so answer paths rewritten from the upload responses
     * are already stored when module data is posted. The server time is read last.
     */
    private fun syncFunctionality(){
        //File Uploading
        fileUploading()
        imWallfileUploading()

        //Get Request
        getStructureData()
        postModuleString()
        postReactionHistory()
        postSubgridModuleString()
        postCopyDataModule()
        postSharePointAudit()
        getResponseStructureData()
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

    private fun getGMTDateTime() {
        val call_api = TKApiClient.getService()
            .getGMTDateTime(TKHelper().currentUser, TKHelper.addAuthHeader(mContext))

        val response: Response<TKGMTDateTime>? = call_api.execute()

        if (response == null) {
            isSyncSuccess = false
            throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
        } else if(response.headers()["TokenFailure"].equals("1", ignoreCase = false)){
            getRefreshToken()
        } else {
            if (response.isSuccessful) {
                System.out.print("###======= SyncOfflineData/GetServerGMTDateTime end")
                val data = response.body()
                // Any other body status leaves mSyncTime unchanged without failing the run.
                if(data!!.statusCode == 200){
                    mSyncTime = response.body()?.gmtDateTime!!
                }
            } else {
                val strResponse = response.errorBody()!!.string()
                val jsonResponse = JSONObject(strResponse)
                val statusCode = jsonResponse.get("statusCode")

                // 406 and 401 are treated as an expired token. After the refresh, the whole sync
                // runs again instead of failing.
                if(statusCode == 406 || statusCode == 401){
                    getRefreshToken()
                }else{
                    isSyncSuccess = false
                    throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
                }
            }
        }
    }

    private fun getRefreshToken() {
        val base64EncodedKey = "YOUR_16_BYTE_KEY"
        val crypto = Crypto()
        // The stored password is sent encrypted with Crypto, not in plain text.
        val strEncryptedPassword =
            crypto.encrypt(TKPrefs.getString("login_password", ""), base64EncodedKey)

        val jsonObjRequest = JsonObject()

        jsonObjRequest.addProperty("UserName", TKPrefs.getString("login_username", ""))
        jsonObjRequest.addProperty("Password", strEncryptedPassword)
        jsonObjRequest.addProperty("accessToken", TKPrefs.getString("token", ""))

        System.out.print("###======= Login/RefreshJWTToken start")
        val call_api = TKApiClient.getService()
            .getRefreshToken(jsonObjRequest, TKHelper.addHeader(mContext))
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

                // The new token is stored before the rerun, so every call in the repeated sync
                // uses it.
                if(statusCode == 200) {
                    TKPrefs.putString(
                        "token",
                        jsonResponse.get("accessToken").toString()
                    )
                    // Run the whole sync again with the refreshed token
                    syncFunctionality()
                }else {
                    // A refresh that returns any status other than 200 ends the sync as failed.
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
     * Uploads each pending MobileLibraries file. A missing response aborts the whole sync. An HTTP
     * error is only logged, and the loop moves on to the next file.
     */
    private fun fileUploading() {
        val aFileUploadingList =
            (mDBHelper!!).getFileUploadingList("MobileLibraries")

        if (!aFileUploadingList.isNullOrEmpty()) {
            var aPosition = 0
            while (aPosition < aFileUploadingList.size) {

                val file = File(aFileUploadingList.get(aPosition).localFilePath)
                // The whole file goes out as one multipart part named FileToUpload.
                val requestBody: RequestBody = RequestBody.create(
                    "multipart/form-data".toMediaTypeOrNull(), file
                )
                val fileToUpload = MultipartBody.Part.createFormData(
                    "FileToUpload",
                    file.name, requestBody
                )

                val dataRequest = HashMap<String, RequestBody>()
                dataRequest["ModuleID"] =
                    RequestBody.create("text/plain".toMediaTypeOrNull(), aFileUploadingList[aPosition].moduleID)
                dataRequest["RecordID"] =
                    RequestBody.create("text/plain".toMediaTypeOrNull(), aFileUploadingList[aPosition].recordID)
                // The local row ID is sent as AppRefID so the server upload can be matched back to
                // this record.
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

                val response: Response<FileUploadResponse>? = call_Files.execute()

                if (response == null) {
                    isSyncSuccess = false
                    throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
                } else if (response.isSuccessful) {
                    val uploadResponse = response.body()
                    System.out.print("###======= Uploads/PostFilesToServer end")
                    // The stored path is updated only for a 200 status. Otherwise the row stays as
                    // it was.
                    if (response.body()!!.statusCode == 200) {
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
                aPosition++
            }
        }
    }

    /**
     * Same upload flow for IMWall files. Here the whole loop sits inside one try, so a null field
     * or a missing response stops the remaining IMWall uploads without ending the sync. A missing
     * response still marks the run as failed.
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
                        // The flag is set before the throw because the catch below swallows the
                        // exception, and this flag is the only trace left.
                        isSyncSuccess = false
                        throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
                    } else if (response.isSuccessful) {
                        val uploadResponse = response.body()
                        if (response.body()!!.statusCode == 200) {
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
}
