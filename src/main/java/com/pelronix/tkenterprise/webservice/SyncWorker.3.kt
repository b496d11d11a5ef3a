package com.pelronix.tkenterprise.webservice

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.pelronix.tkenterprise.apiUtils.TKApiClient
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.TKPostDataResponse
import com.pelronix.tkenterprise.pojo.TKStructureData
import com.pelronix.tkenterprise.pojo.checklist.TKChecklistData
import com.pelronix.tkenterprise.preference.TKPrefs
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

/**
 * WorkManager runs a Worker on a background thread, where the blocking Retrofit execute() calls
 * below are allowed.
 */
class SyncWorker(private val mContext: Context, params: WorkerParameters): Worker(mContext, params)
{
    private var mDBHelper: TKDbHelper? = null
    private var mSyncType: String? = null
    /**
     * Index into mModule shared across recursive postBusinessDataString calls. It is only ever
     * incremented.
     */
    private var aPosition: Int = 0
    private var mModule :ArrayList<Module>? = null
    /**
     * Starts true and is set false before every throw. Nothing here sets it back, so after a
     * failed step it stays false for the rest of this worker instance.
     */
    private var isSyncSuccess = true
    /**
     * The checked exceptions are declared for Java callers. Each step can also throw
     * RuntimeException when the server reports a non-200 status.
     */
    @Throws(IOException::class, InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class, JSONException::class)
    private fun getOfflineChecklistDataFromServer(){
        val params = JsonObject()
        params.addProperty("UserID",TKHelper().getCurrentUser())
        // Both fetches send the same stored GMT_date_time preference as SyncDate, together with
        // the current user and mSyncType.
        params.addProperty("SyncDate",TKPrefs.getString("GMT_date_time",""))
        params.addProperty("SyncType",mSyncType)
        val restApi = TKApiClient.getService()
        val call: Call<TKChecklistData?> =
            restApi.getChecklistData(params,TKHelper.addAuthHeader(mContext))
        // Blocks until the request finishes. Network failures surface as IOException through the
        // declared @Throws.
        val response: Response<TKChecklistData?>? = call.execute()
        if (response != null) {
            if (response.isSuccessful) {
                // A 2xx response still needs statusCode 200 in its body. An empty body throws
                // NullPointerException.
                if (response.body()!!.statusCode == 200) {
                    saveCheckListData(response.body()!!)
                } else {
                    isSyncSuccess = false
                    throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
                }
            }else{
                // The error body can be read only once. A failed response without one throws
                // NullPointerException here.
                val errorResponse = response.errorBody()!!
                    .string()
                val jsonObject = JSONObject(errorResponse)
                // JSONObject.get returns an Integer for a whole-number statusCode, so these checks
                // match only a numeric 401 or 406. A missing key throws JSONException, and a
                // quoted "401" falls to the else branch.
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

    /**
     * Posts mModule entries from aPosition onward, one per recursive call, so stack depth grows
     * with the module count. A module with no rows only advances aPosition. Any throw stops the
     * chain and leaves aPosition at the module that failed.
     */
    @Throws(IOException::class, InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class, JSONException::class)
    private fun postBusinessDataString(aModule: Module) {
       // mDBHelper and mModule must be set before this runs, because the !! uses throw
       // NullPointerException when they are null.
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
            // Only the exact string "1" selects the subgrid endpoint. Any other value, including
            // null, uses the regular data endpoint.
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
                        // On 401 or 406 the token is refreshed and the method returns without
                        // advancing aPosition or repeating the post, so modules after this one are
                        // not posted by this call.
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
                        // As in the subgrid branch, a refresh here ends the chain without
                        // advancing aPosition.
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
    @Throws(IOException::class, InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class, JSONException::class)
    private fun postModuleString(){// Normal module sync
        // Ordered by ModifiedOn DESC, so the most recently changed modules are posted first. The
        // first failure throws, and the modules after it are not posted.
        val list = mDBHelper!!.getModuleInfoDetails("SELECT * FROM Module where IsActive= '1' and IsDeleted=0  AND IsSubgrid =0 order by ModifiedOn DESC")
        if (list!=null && list.isNotEmpty()) {
            for (module in list) {
                // This list shadows the module list. Modules whose data list is empty send no
                // request.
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
                    val call: Call<TKPostDataResponse?> = restApi.postBusinessDataString(TKHelper().getCurrentUser(), mSyncType, params,TKHelper.addAuthHeader(mContext))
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
    @Throws(IOException::class, InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class, JSONException::class)
    private fun postSubgridModuleString(){// Sync Subgrid Module
        // Same flow as postModuleString, but limited to IsSubgrid = 1 and sent to the subgrid
        // endpoint.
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
     * Sends all copy-data log rows in one request. Nothing is sent when the list is empty or
     * mDBHelper is null.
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
                        // The copy-data log table is cleared only after a 200 status, so entries
                        // from failed or token-refresh runs stay for the next sync.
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
}
