package com.pelronix.tkenterprise.webservice

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.pelronix.tkenterprise.apiUtils.TKApiClient
import com.pelronix.tkenterprise.helper.TKDbHelperChecklist
import com.pelronix.tkenterprise.helper.TKHelper
import com.google.gson.Gson

import java.io.File
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.HashMap

import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

/**
 * Worker that uploads checklist attachments and posts checklist entry data. mDBHelperChecklist
 * must be set before any of these methods run, because every one dereferences it with !!.
 */
class SyncWorker
    (private val mContext: Context, workerParams: WorkerParameters) : Worker(mContext, workerParams) {
    // Set to false just before each failure is thrown; no method here sets it to true.
    private var isSyncSuccess: Boolean = false
    private var mSyncType: String? = null
    private var mDBHelperChecklist: TKDbHelperChecklist? = null

    @Throws(IOException::class)
    private fun checklistFileUploading() {
        val listCoreValues = mDBHelperChecklist!!.getAllChecklistEntryCoreFileValues("ChecklistEntryCoreValues")
        if (listCoreValues.size > 0) {

            for (i in 0 until listCoreValues.size) {
                val file = File(listCoreValues[i].coreValue!!)

                if (TKHelper().fileChecklistExists(file, file.name)) {
                    val coreValue = listCoreValues[i].coreValue
                    // Empty values are skipped even when the existence check passed.
                    if (coreValue != "") {
                        // Values that are already URLs have been uploaded before
                        if (!listCoreValues[i].coreValue!!.startsWith("http")) {
                            val requestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
                            val filePart = MultipartBody.Part.createFormData("FileToUpload", file.name, requestBody)
                            // These fields are shared by all upload passes. Only AppRefID differs:
                            // core ID here, question ID for answers, sign ID for signatures.
                            val createParts = HashMap<String, RequestBody>()
                            createParts["ModuleID"] = RequestBody.create("text/plain".toMediaTypeOrNull(), mDBHelperChecklist!!.getChecklistModuleID(listCoreValues[i].checklistEntryID))
                            createParts["RecordID"] = RequestBody.create("text/plain".toMediaTypeOrNull(), listCoreValues[i].checklistEntryID!!)
                            createParts["AppRefID"] = RequestBody.create("text/plain".toMediaTypeOrNull(), listCoreValues[i].checklistEntryCoreID!!)
                            createParts["UserID"] = RequestBody.create("text/plain".toMediaTypeOrNull(), TKHelper().currentUser)
                            // execute() blocks until the server answers. Network IOExceptions
                            // propagate to the caller, as declared.
                            val call = TKApiClient.getService().uploadFiles(filePart, createParts, TKHelper.addAuthHeader(mContext))
                            val response = call.execute()
                            if (response != null) {
                                if (response.isSuccessful()) {
                                    val fileUploadResponse = response.body()

                                    // The statusCode in the body is checked separately from the
                                    // HTTP status. The row is updated only when it is 200;
                                    // otherwise the row keeps its local path.
                                    if (response.body()!!.statusCode == 200) {
                                        updateChecklistEntryCoreFilePath(listCoreValues[i], fileUploadResponse)
                                        Log.e("CHECKLIST_FILEURL", fileUploadResponse!!.data.uploadedFileURL)
                                    }
                                } else {
                                    // An HTTP failure is only logged, and the loop moves on to the
                                    // next file.
                                    Log.e("RESULT_ERROR", response.toString())
                                }
                            } else {
                                isSyncSuccess = false
                                // Throwing here abandons the remaining files in this pass.
                                throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server " + response)
                            }
                        }
                    }

                } else {
                    // A file that no longer exists has its stored path cleared instead of being
                    // uploaded.
                    updateChecklistEntryCoreFilePathEmpty(listCoreValues[i])
                }
            }
        }
    }

    @Throws(IOException::class)
    private fun uploadChecklistEntryQuesAns() {
        // First pass: signature files attached to answers. A second pass below handles photos.
        val listCoreValues = mDBHelperChecklist!!.getAllChecklistEntryQuesAnsFileWithSignatureField("ChecklistEntryQuesAns")
        if (listCoreValues.size > 0) {
            for (i in 0 until listCoreValues.size) {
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
                                updateChecklistEntryQuesAnsFilePathWithSignature(listCoreValues[i], fileUploadResponse)
                                // After a signature upload, the parent checklist entry is also
                                // updated.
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
                    // A missing signature file has its stored path cleared.
                    updateChecklistEntryQuesAnsFilePathSetEmptyWithSignature(listCoreValues[i])
                }
            }
        }
        // Second pass: photo attachments. AppRefID is the question ID, as in the signature pass.
        val listCoreQuesAnsValues = mDBHelperChecklist!!.getAllChecklistEntryQuesAnsFile("ChecklistEntryQuesAns")
        if (listCoreQuesAnsValues.size > 0) {
            for (i in 0 until listCoreQuesAnsValues.size) {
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
                    // A missing photo file has its stored path cleared.
                    updateChecklistEntryQuesAnsFilePathSetEmpty(listCoreQuesAnsValues[i])
                }
            }
        }


    }

    @Throws(IOException::class)
    private fun uploadChecklistEntrySignature() {
        val listCoreSignsValues = mDBHelperChecklist!!.getAllChecklistEntrySignaturesFile("ChecklistEntrySignatures")
        if (listCoreSignsValues.size > 0) {
            for (i in 0 until listCoreSignsValues.size) {
                // Signature files go straight to upload, without the existence check used in the
                // other passes.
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
                            // Only a body statusCode of 200 records the uploaded path for the
                            // signature row.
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
    private fun postChecklistDataToServer() {
        val mChecklistData = mDBHelperChecklist!!.checklistEntryPostData
        val postData = Gson().toJson(mChecklistData)
        // Strip the enclosing brackets of the JSON array
        val postDataToServer = postData.substring(1, Gson().toJson(mChecklistData).length - 1)
        postDataToServer.replace("\\\\", "")
        val body = RequestBody.create(
                "application/json; charset=utf-8".toMediaTypeOrNull(),
                postDataToServer)
        // Sends the current user and mSyncType along with the body. The whole list goes in a
        // single request.
        val call = TKApiClient.getService().postChecklistDataToServer(TKHelper().currentUser, mSyncType, body, TKHelper.addAuthHeader(mContext))
        val response = call.execute()
        if (response != null) {

            if (response.isSuccessful) {
                // A success leaves isSyncSuccess unchanged. Any other statusCode in the body
                // throws, even on an HTTP success.
                if (response.body()!!.statusCode == 200) {

                } else {
                    isSyncSuccess = false
                    throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server " + response)
                }
            } else {
                val body1 = response.errorBody()
                // The error body can be read only once, so its text is kept for the JSON parse.
                val errorBodyFileAPI = body1!!.string()
                val jsonObject = JSONObject(errorBodyFileAPI)
                // A 401 or 406 in the error body calls getRefreshToken instead of failing. This
                // method does not post the data again afterwards.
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


}
