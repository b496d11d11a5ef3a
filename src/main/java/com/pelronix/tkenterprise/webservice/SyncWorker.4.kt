package com.pelronix.tkenterprise.webservice

import android.content.Context
import android.database.DatabaseUtils
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.pelronix.tkenterprise.apiUtils.TKApiClient
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.ImwallatMentionData
import com.pelronix.tkenterprise.pojo.ModuleFormActionAuditLogs
import com.pelronix.tkenterprise.pojo.Reactions.ReactionHistory
import com.pelronix.tkenterprise.pojo.Reactions.TKReactionHistoryResponse
import com.pelronix.tkenterprise.pojo.TKIMWAllatMenstionPostDataResponse
import com.pelronix.tkenterprise.pojo.TKPostDataResponse
import com.pelronix.tkenterprise.pojo.office365.SharePointAuditLog
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.screens.imwall.atMension.atUserList
import com.pelronix.tkenterprise.screens.imwall.atMension.atUserListAPI
import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Response

/**
 * Every request uses Retrofit's blocking execute(), which relies on Worker running its work on a
 * background thread.
 */
class SyncWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    /* A constructor parameter */
    private val mContext = context
    /**
     * This stays null until assigned. The reads use ?. and the later writes use !!.
     */
    private var mDBHelper: TKDbHelper? = null
    /**
     * This is passed unchanged as the sync type on every request this worker makes.
     */
    private var mSyncType: String? = ""

    /**
     * This is cleared on any non-auth server error. Nothing in these methods sets it back to true.
     */
    private var isSyncSuccess = false

    private fun postReactionHistory() {
        /*postreactionHistory*/
        try {
            // When mDBHelper is null, the safe call yields null and nothing is sent.
            val reactionHistoryPost: java.util.ArrayList<ReactionHistory>? = mDBHelper?.reactionHistoryPost
            if (reactionHistoryPost != null && reactionHistoryPost.isNotEmpty()) {
                // Rows are sent as one batch for the current user. A non-200 body status raises an
                // error.
                val mTKReactionHistoryResponse: Response<TKReactionHistoryResponse> = TKApiClient.getService().postReactionHistory(TKHelper().getCurrentUser(),mSyncType,reactionHistoryPost, TKHelper.addAuthHeader(mContext)).execute()
                if(mTKReactionHistoryResponse!=null) {
                    if (mTKReactionHistoryResponse.isSuccessful) {
                        val headerResponse = mTKReactionHistoryResponse.body()!!.statusCode
                        if (headerResponse != 200 ) {
                            isSyncSuccess = false
                            throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $mTKReactionHistoryResponse")
                        }
                    }else{
                        val errorBuilder: ResponseBody? = mTKReactionHistoryResponse.errorBody()
                        val jsonObject2 = JSONObject(errorBuilder!!.string())
                        val errorCode: Any? = jsonObject2.get("statusCode")
                        // errorCode is whatever JSONObject.get returns, so this matches only when
                        // the error body holds the code as a number. A string "401" falls to the
                        // else branch. After getRefreshToken() the batch is not resent in this
                        // call.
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

    private fun postSharePointAudit() {

        try {
            val sharePointAuditLog: java.util.ArrayList<SharePointAuditLog>? = mDBHelper?.sharePointAuditLog
            if (sharePointAuditLog != null && sharePointAuditLog.isNotEmpty()) {
                val mTKReactionHistoryResponse: Response<TKReactionHistoryResponse> = TKApiClient.getService().postSharepointAuditLog(TKHelper().getCurrentUser(),mSyncType,sharePointAuditLog, TKHelper.addAuthHeader(mContext)).execute()
                if(mTKReactionHistoryResponse!=null) {
                    if (mTKReactionHistoryResponse.isSuccessful) {
                        val headerResponse = mTKReactionHistoryResponse.body()!!.statusCode
                        if (headerResponse == 200 ) {
                            // The whole SharePointAuditLog table is cleared, not just the rows
                            // that were sent, and only when the body status is 200.
                            mDBHelper!!.clearTableData("SharePointAuditLog")
                        }else{
                            isSyncSuccess = false
                            throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $mTKReactionHistoryResponse")
                        }
                    }else{
                        val errorBuilder: ResponseBody? = mTKReactionHistoryResponse.errorBody()
                        val jsonObject2 = JSONObject(errorBuilder!!.string())
                        val errorCode: Any? = jsonObject2.get("statusCode")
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
                                        // Each sent log is marked with IsLocal '0' one at a time.
                                        // The ID is escaped and quoted, and the first exception
                                        // stops the remaining updates.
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
                        val jsonObject2 = JSONObject(errorBuilder!!.string())
                        val errorCode: Any? = jsonObject2.get("statusCode")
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

    private fun postIMWALLatMentionUserList() {
        /*postreactionHistory*/
        try {
            val imwAllatMenstionUserListData: java.util.ArrayList<atUserList>? = mDBHelper?.getIMWALL_atMention_USER_LISTData()

            val atUserListAPIs = ArrayList<atUserListAPI>()

            if (imwAllatMenstionUserListData != null && imwAllatMenstionUserListData.isNotEmpty()) {

                for ((i, wareHouse) in imwAllatMenstionUserListData.withIndex()) {
                    // This copies the row field by field into the API type, carrying IsLocal as
                    // read from the database.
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
                // The body is built from the raw local list, and atUserListAPIs only decides
                // whether to send. It is non-empty only when that list was non-null and non-empty,
                // so the !! holds here.
                val body: RequestBody = createIMWALLatMentionUserListJsonData(
                    imwAllatMenstionUserListData!!).toRequestBody(JSON)
                val mTKReactionHistoryResponse: Response<TKIMWAllatMenstionPostDataResponse> = TKApiClient.getService().postIMWALLatMentionUserList(TKHelper().getCurrentUser(),mSyncType,body, TKHelper.addAuthHeader(mContext)).execute()
                if(mTKReactionHistoryResponse!=null) {
                    if(mTKReactionHistoryResponse.isSuccessful){
                        val headerResponse = mTKReactionHistoryResponse.body()!!.statusCode
                        // 206 is taken as a partial result. The whole batch is not failed; the
                        // per-item status codes in Data decide which rows are marked.
                        if (headerResponse == 200 || headerResponse == 206) {
                            try {
                                val data: MutableList<ImwallatMentionData>? = mTKReactionHistoryResponse.body()!!.getData()
                                if (imwAllatMenstionUserListData != null  && imwAllatMenstionUserListData.isNotEmpty()) {
                                    if (data != null && data.isNotEmpty()) {
                                        for ((count,item) in imwAllatMenstionUserListData.withIndex()) {
                                            // The reply is matched to the local list by position:
                                            // data[count] must describe the same row as item, and
                                            // the IMWallID check (case-insensitive) guards against
                                            // a reordered reply. Only rows whose own status is
                                            // "200" or "202" are set to IsLocal '0'. If data is
                                            // shorter than the local list, the IndexOutOfBounds is
                                            // caught below and the later rows keep IsLocal as it
                                            // was.
                                            if (((data[count].getStatusCode().equals("200") || data[count].getStatusCode().equals("202")) && data[count].getIMWallId().equals(item.getIMWallID(), ignoreCase = true))){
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
                        val jsonObject2 = JSONObject(errorBuilder!!.string())
                        val errorCode: Any? = jsonObject2.get("statusCode")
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
        // Returns the bare array, e.g. [{"IMWallID":"…","ModuleID":…}], so the request body is a
        // JSON array rather than an object. An empty input gives "[]".
        return headerArray.toString()
    }

    /**
     * Unlike the post methods, this one has no catch, so JSON, network and server-error exceptions
     * reach the caller.
     */
    private fun getResponseStructureData() {
        var responseObject = JSONObject()
        val jsonObject = JsonObject()
        jsonObject.addProperty("UserID", TKHelper().getCurrentUser())
        // Falls back to "" when no GMT_date_time has been stored.
        jsonObject.addProperty("SyncDate", TKPrefs.getString("GMT_date_time",""))
        jsonObject.addProperty("SyncType", mSyncType)
        val mTKResponsetructureResponse: Response<ResponseBody> = TKApiClient.getService().getresponseData(jsonObject,
        TKHelper.addAuthHeader(mContext)).execute()
        if(mTKResponsetructureResponse!=null) {
            // A missing body becomes "", which JSONObject then rejects with a JSONException.
            val rawResponse = mTKResponsetructureResponse.body()?.string() ?: ""
            // Parse the raw body into responseObject
            responseObject = JSONObject(rawResponse)
            if(mTKResponsetructureResponse.isSuccessful) {
                // getString turns a numeric code into text, so both 200 and "200" in the body pass
                // the check below.
                val statusCode: String? = responseObject.getString("statusCode")
                if (statusCode == "200") {
                    val mData: JSONObject =responseObject.get("Data") as JSONObject
                    val moduleTables = mDBHelper!!.getModuleInfo("Module")
                    for (i in moduleTables.indices) {
                        // Only module tables whose InternalName appears as a key in Data are
                        // written. Keys with an object value are skipped, and keys with an empty
                        // array are also skipped.
                        if (mData.has(moduleTables[i].getInternalName())) {
                            val dataObj: Any? = mData.get(moduleTables[i].getInternalName())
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
                                            // Keys are wrapped in single quotes and every value is
                                            // kept as a string. For {"ID":5,"Name":null} this
                                            // gives "'ID'" -> "5" and "'Name'" -> "null".
                                            map["'" + key + "'"] = jresponse.getString(key).toString()
                                        }
                                        datArry.add(map)
                                    }
                                    // Set only when a table actually received rows, so a sync that
                                    // returns no array data leaves it unchanged.
                                    TKPrefs.putString("Last_updated_time",TKHelper().getCurrentDate())
                                    mDBHelper!!.dbInsertData(moduleTables[i].getInternalName(), datArry)
                                }
                            }
                            else if(dataObj is JSONObject) {
                            }
                        }
                    }
                    // Runs after the module loop on every "200" reply, even when no module table
                    // received rows.
                    mDBHelper!!.dbInsertData("User", TKHelper().insertIsActiveZeroTables(mData,"User"))
                }
            }else {
                val errorBuilder: ResponseBody? = mTKResponsetructureResponse.errorBody()
                val jsonObject2 = JSONObject(errorBuilder!!.string())
                val errorCode: Any? = jsonObject2.get("statusCode")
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
}
