package com.pelronix.tkenterprise.webservice

import android.content.Context
import android.os.Bundle
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.pelronix.tkenterprise.apiUtils.TKApiClient
import com.pelronix.tkenterprise.helper.TKDbHelperChecklist
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.TKInsertHelper
import com.pelronix.tkenterprise.pojo.FileUploadResponse
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryQuesAns
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntrySignatures
import com.pelronix.tkenterprise.pojo.checklist.TKChecklistData
import com.pelronix.tkenterprise.preference.TKPrefs
import com.google.gson.JsonObject
import org.json.JSONObject

// Background worker that syncs checklist data, signatures, file paths and push notifications
// between the server and the local store, and broadcasts the sync progress.
class SyncWorker(private val mContext: Context, workerParams: WorkerParameters) : Worker(mContext, workerParams) {

    private var isLogOut = false
    private var mSyncType: String? = null
    private var mTKInsertHelper: TKInsertHelper? = null

    private var isSyncSuccess: Boolean = false
    /**
     * isLogOut, mSyncType and this flag are copied into every progress broadcast.
     */
    private var isFromNotification = false


    private fun updateChecklistEntryQuesAnsFilePathWithSignature(checklistEntryQuesAns: ChecklistEntryQuesAns, fileUploadResponse: FileUploadResponse?) {
        // The path is written only when the upload response refers to this answer's ID. Otherwise
        // the stored path stays as it was. A null response throws.
        if (checklistEntryQuesAns.checklistEntryQuesID == fileUploadResponse!!.data.appReferenceID) {
            mTKInsertHelper!!.updatePathToChecklistQuesAnsWithSignature(fileUploadResponse.data.uploadedFileURL,
                checklistEntryQuesAns.checklistEntryQuesID!!)
        }
    }

    private fun updateCheckListEntry(checkListEntryId: String) {
        val checkListEntryQuesAnsByQuery = TKDbHelperChecklist(mContext).getCheckListEntryQuesAnsByQuery(checkListEntryId)
        if (checkListEntryQuesAnsByQuery.size > 0) {
            for (entryQuesAns in checkListEntryQuesAnsByQuery) {
                // Runs once per stored answer of the entry. An entry with no answers makes no
                // updates.
                mTKInsertHelper!!.updateChecklistQuesAnsWithSignature(entryQuesAns.checklistEntryQuesID!!)
            }
        }
    }

    private fun updateChecklistEntryQuesAnsFilePathSetEmpty(checklistEntryQuesAns: ChecklistEntryQuesAns) {
        mTKInsertHelper!!.updatePathToChecklistQuesAns("", checklistEntryQuesAns.checklistEntryQuesID!!)
    }

    private fun updateChecklistEntryQuesAnsFilePathSetEmptyWithSignature(checklistEntryQuesAns: ChecklistEntryQuesAns) {
        mTKInsertHelper!!.updatePathToChecklistQuesAnsWithSignature("", checklistEntryQuesAns.checklistEntryQuesID!!)
    }

    private fun updateChecklistEntrySignatureFilePath(checklistEntrySignatures: ChecklistEntrySignatures, fileUploadResponse: FileUploadResponse?) {
        // Same matching rule as for answers: a response for another signature ID leaves this row
        // untouched.
        if (checklistEntrySignatures.checklistEntrySignID == fileUploadResponse!!.data.appReferenceID) {
            mTKInsertHelper!!.updatePathToChecklistEntrySignature(fileUploadResponse.data.uploadedFileURL, checklistEntrySignatures.checklistEntrySignID!!)
        }
    }

    private fun saveCheckListData(aData: TKChecklistData?) {
        // A null aData is skipped without error. A non-null aData whose data is null throws at the
        // first access below.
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

            // Each list is inserted only when it is non-null and non-empty, so an absent or empty
            // list leaves existing local rows as they are.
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

    private fun updateProgressStatus(progressStatus: Int, message: String?) {
        // Only these two exact messages end a sync and clear COMMON_SYNC_TYPE. Any other wording
        // leaves it set.
        if (message == "Sync successful" || message == "Sync failed") {
            TKPrefs.putString("COMMON_SYNC_TYPE", "")
        }
        val aBundle = Bundle()
        // Every progress broadcast reports syncStatus false and isSyncActive true, whatever the
        // message.
        aBundle.putBoolean("syncStatus", false)
        aBundle.putString("syncType", mSyncType)
        aBundle.putBoolean("isLogOut", isLogOut)
        aBundle.putBoolean("isSyncActive", true)
        aBundle.putInt("progressStatus", progressStatus)
        aBundle.putString("progressMessage", message)
        aBundle.putBoolean("isFromNotification", isFromNotification)
        sendSyncResponseBroadCast("1", aBundle)
    }

    private fun getAllNotificationFromServer() {
        try {
            val obj = JsonObject()
            obj.addProperty("UserID", TKHelper().currentAssingedtoUser)
            obj.addProperty("LoginID", TKHelper().currentUser)
            obj.addProperty("SyncDate", TKPrefs.getString("NotificationSyncTime", ""))
            obj.addProperty("SyncType", mSyncType)
            val call = TKApiClient.getService().getAllNotificationByUser(obj, TKHelper.addAuthHeader(mContext))
            // execute() blocks the calling thread until the server answers or the call fails.
            val response = call.execute()
            if (response != null) {
                val tokenFailure = response.headers().get("TokenFailure")
                // A TokenFailure header of "1" means only a token refresh is made. This call is
                // not repeated, so its notifications wait for a later sync.
                if (tokenFailure == "1") {
                    getRefreshToken()
                } else {
                    if (response.isSuccessful) {
                        // A successful HTTP response whose body statusCode is not 200 changes
                        // nothing and sets no failure flag.
                        if (response.body()!!.statusCode == 200) {
                            val serverTime = response.body()?.serverGMTTimeForApp
                            // The sync time is stored before the notifications are inserted. If
                            // that insert throws, the next request starts from the new time.
                            TKPrefs.putString("NotificationSyncTime", serverTime!!)
                            val notificationList = response.body()!!.dataList
                            getMInsertHelper().insertPushNotificationDetail(notificationList)
                        }
                    } else {
                        val errorJsonString = response.errorBody()!!.string()
                        val errorObj = JSONObject(errorJsonString)
                        // The error body must be JSON with a statusCode field. Otherwise the parse
                        // throws and is caught below, and no refresh happens.
                        if (errorObj.get("statusCode") == 406 || errorObj.get("statusCode") == 401) {
                            getRefreshToken()
                        } else {
                            isSyncSuccess = false
                            // This exception is caught by the handler at the end of this method,
                            // so the caller never sees it. The failure shows only through
                            // isSyncSuccess.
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
}
