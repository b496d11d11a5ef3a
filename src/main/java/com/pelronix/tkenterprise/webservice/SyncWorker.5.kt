package com.pelronix.tkenterprise.webservice

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.apiUtils.TKApiClient
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.DeviceDetails
import com.pelronix.tkenterprise.pojo.FileUploadResponse
import com.pelronix.tkenterprise.pojo.ItemMessage
import com.pelronix.tkenterprise.pojo.MobileLibraries
import com.pelronix.tkenterprise.pojo.ModuleIconsforApp
import com.pelronix.tkenterprise.preference.TKPrefs
import com.google.gson.JsonObject
import org.json.JSONObject

/**
 * Worker runs its work on a background thread, so the blocking execute() calls below do not stall
 * the UI.
 */
class SyncWorker(aContext: Context, params: WorkerParameters) : Worker(aContext, params) {

    private val mContext: Context = aContext
    private var mDBHelper: TKDbHelper? = null
    private var mSyncType: String? = null
    private var isSyncSuccess = false
    private var mSmallDevice = 0.0
    private var mLargeDevice = 0.0

    private fun getModuleIcons() {

        var message = "Sync in progress.."

        if (TKPrefs.getBoolean("IsFormSave", false)) {
            message = "Loading.."
        }

        // Progress is reported before the request, so the message shows while the call blocks.
        updateProgressStatus(1, message)

        val density = TKHelper().getScreenSize(mContext)

        // Pick the icon asset size from the screen size
        var dimension = ""
        // The comparisons are strict, so a value equal to either bound gets "M". With bounds of
        // 5.0 and 7.0, 4.9 gives "S", 7.0 gives "M" and 7.1 gives "L".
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
        jsonParams.addProperty("AssetType", dimension)

        val responseCall = TKApiClient.getService().getModuleIcons(jsonParams, TKHelper.addAuthHeader(mContext))

        // Make Synchronous call
        val response = responseCall.execute()

        when {
            null == response -> {
                // The failure flag is set before throwing, so it is already false when the
                // exception propagates.
                isSyncSuccess = false
                throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION" + "\t:\t" + "error response received from the server " + response)
            }
            // body() is null for a non-2xx response, so this assertion throws NullPointerException
            // before the else branch can run.
            response.body()!!.statusCode == 200 -> {

                val moduleIcons = response.body()!!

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

    private fun postDeviceDetail() {
        var dimension = ""

        if (mContext.resources.getBoolean(R.bool.isTablet))
            dimension = "Tablet"
        else
            dimension = "Mobile"

        val jsonParams = JsonObject()
        jsonParams.addProperty("UserID", TKHelper().getCurrentAssingedtoUser())
        jsonParams.addProperty("OSType", "1")
        jsonParams.addProperty("DeviceID", TKHelper().getDeviceId(mContext))
        Log.e("DeviceID", TKHelper().getDeviceId(mContext))
        jsonParams.addProperty("OSVersion", TKHelper().osVersion)
        jsonParams.addProperty("DeviceModel", TKHelper().getAndroidDeviceModel())
        jsonParams.addProperty("DeviceDimension", dimension)
        jsonParams.addProperty("AppVersion", mContext.resources.getString(R.string.version_names))
        // Both switches default to true, so a device that never set them reports them as enabled.
        jsonParams.addProperty("IsEnabledAutoSync", if (TKPrefs.getBoolean("sync_switch_state", true)) "1" else "0")
        // The interval is sent only while auto sync is on, and is "0" otherwise. It is "15" when
        // no interval was stored.
        jsonParams.addProperty("AutoSyncInterval", if (TKPrefs.getBoolean("sync_switch_state", true)) TKPrefs.getString("sync_interval", "15").toString() else "0")
        jsonParams.addProperty("DeviceTimeZone", TKHelper().getDeviceTimeZone())
        jsonParams.addProperty("IsConsecutiveSync", if (TKPrefs.getBoolean("fore_sync_switch_state", true)) "1" else "0")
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
            // The safe call makes a missing body count as failure, so it goes to the error branch
            // instead of throwing here.
            val isSuccess = response.body()?.statusCode == 200

            if (isSuccess) {
                TKPrefs.putBoolean("login_status", true)
                val uuid = response.body()?.data?.UDID
                // A missing UDID is stored as an empty string, replacing any earlier value.
                TKPrefs.putString("UDID", uuid ?: "")
                // Files are downloaded only after the device post succeeds and the UDID is stored.
                downloadFilesfromURL()
            } else {
                // Both steps can throw before the RuntimeException: errorBody()!! on a null body,
                // and JSONObject on a body that isn't JSON.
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

    private fun updateAnswerPath(aMobileLibraries: MobileLibraries, aFileUpload: FileUploadResponse?) {
        // A null upload throws here. When the IDs differ, nothing is updated or deleted.
        if (aMobileLibraries.mobileLibrariesID == aFileUpload!!.data.appReferenceID) {
            mDBHelper!!.updatePathToModule(
                    aMobileLibraries.moduleInternalName,
                    aMobileLibraries.moduleInternalName + "ID",
                    aMobileLibraries.recordID,
                    aMobileLibraries.mobileFormFieldID,
                    aFileUpload.data.uploadedFileURL,
                    aMobileLibraries)

            // The library row is deleted only after its uploaded URL has been written into the
            // module record.
            mDBHelper!!.deleteFileInMobileLibraries(aFileUpload.data.appReferenceID)

            Log.e("UPDATE_DELETE", "SUCCESS")
        }
    }

    private fun updateAnswerPathCommunicare(aMobileLibraries: MobileLibraries, aFileUpload: FileUploadResponse?) {
        if (aMobileLibraries.mobileLibrariesID == aFileUpload!!.data.appReferenceID) {
            // Module IDs are compared ignoring case, and each group uses its own header ID column.
            // Any other module falls back to moduleInternalName + "ID".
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
            mDBHelper!!.deleteFileInMobileLibraries(aFileUpload.data.appReferenceID)
        }
    }

    private fun updateIMWallFilePath(aIMWall: ItemMessage, aFileUpload: FileUploadResponse?) {
        // Unlike the library paths, IM wall entries are updated but never deleted here. The !!
        // assertions throw if the module name, ID or file URL is null.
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

}
