package com.pelronix.tkenterprise.webservice

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.pelronix.tkenterprise.apiUtils.TKApiClient
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.TKPostDataResponse
import com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalHeader
import com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalItems
import com.pelronix.tkenterprise.pojo.communicare.MoveInsideWHHeader
import com.pelronix.tkenterprise.pojo.communicare.MoveInsideWHItems
import com.pelronix.tkenterprise.pojo.communicare.PickFromWarehouseHeader
import com.pelronix.tkenterprise.pojo.communicare.PickFromWarehouseItems
import com.pelronix.tkenterprise.pojo.communicare.ShipmentArrivalCollectionHeader
import com.pelronix.tkenterprise.pojo.communicare.ShipmentArrivalCollectionItem
import com.pelronix.tkenterprise.pojo.communicare.WareHouseHeader
import com.pelronix.tkenterprise.pojo.communicare.WareHouseItems
import com.pelronix.tkenterprise.pojo.communicare.GoodsBreakdownHeader
import com.pelronix.tkenterprise.pojo.communicare.GoodsBreakdownItem
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import retrofit2.Response

/**
 * WorkManager runs a Worker's work off the main thread, and the blocking execute() calls below
 * depend on that. Each post reads its updated rows from mDBHelper and sends headers with their
 * items in one JSON request.
 */
class SyncWorker(context: Context, workerParams: WorkerParameters): Worker(context, workerParams){

    private var mDBHelper: TKDbHelper? = null
    private val mContext: Context = context
    private val TAG: String = SyncWorker::class.java.simpleName
    /**
     * This value is passed unchanged to every post request as the sync type.
     */
    private var mSyncType: String? = null
    private var isSyncSuccess: Boolean=false

    // Posts every locally updated data set to the server, one after another.
    private fun postOfflineStaticDataToServer() {

        // Each step runs only if the one before it returned. The first exception stops the rest,
        // so later data sets stay unsent. Moving a call changes which sets go out when an earlier
        // one fails.
        try {
            postGoodsArrivalData()
            postShipmentArrivalCollectionData();
            postWareHouseData()
            postDispacthManagementData()
            PostDeliveryManagementDataToServer()
            postPickMoveToInsideData()
            postGoodsBreakDownData(false)
            postMoveToInsideData()
        } catch (e: Exception) {
            e.printStackTrace()
            isSyncSuccess = false
            // The original exception is printed and then dropped. Callers see only this generic
            // message, whether the cause was a null helper, a network failure, bad JSON or a
            // server status.
            throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server ")
        }
    }

    private fun postGoodsArrivalData()
    {
        // mDBHelper must be assigned before any post runs. Otherwise the !! throws, and the catch
        // reports it as a server error.
        val goodsArrivalHeaderList:ArrayList<GoodsArrivalHeader> = mDBHelper!!.updatedGoodsArrivalHeaders

        // With no updated headers, no request is made, even when updated items exist.
        if(goodsArrivalHeaderList.size==0)
            return
        val goodsArrivalItemsList = mDBHelper!!.updatedGoodsArrivalItems
        // items grouped by their header id
        val goodsArrivalItemsMap: Map<String, MutableList<GoodsArrivalItems>> =
            mutableMapOf<String, MutableList<GoodsArrivalItems>>().apply {
                goodsArrivalItemsList.forEach {
                    // mutableMapOf keeps insertion order. Items with header ids A, B, A become {A:
                    // [item1, item3], B: [item2]}.
                    getOrPut(it.gaHeaderID) { mutableListOf() }.add(it)
                }
            }
        val jsonBody = createGoodsArrivalJsonData(goodsArrivalHeaderList,goodsArrivalItemsMap).toRequestBody("application/json; charset=utf-8".toMediaType())

        // execute() is a blocking call on the worker's thread. An IOException from it propagates
        // unchanged to postOfflineStaticDataToServer.
        val responseCall: Response<TKPostDataResponse> = TKApiClient.getService().postGoodsArrivalDataToServer(TKHelper().currentUser,mSyncType,jsonBody,TKHelper.addAuthHeader(mContext)).execute()
        if (responseCall == null) {
            isSyncSuccess = false
            throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server "+responseCall)
        }
        if (responseCall.isSuccessful) {

            // An HTTP success is not enough. The body's own statusCode must also be 200. A null
            // body throws a NullPointerException here.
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
            // JSONObject.get throws JSONException when the key is absent. It also throws on a body
            // that is not JSON, so an unexpected error page fails the sync.
            val statusCode = jsonObject.get("statusCode")
            // 406: the auth token has expired
            if(statusCode==406)
            {
                // This path neither throws nor clears isSyncSuccess. So the sequence in
                // postOfflineStaticDataToServer goes on to the next data set.
                getRefreshToken()
            }
            else{
                isSyncSuccess = false
                throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server "+responseCall)
            }
        }
    }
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
                    // Items are keyed by whHeaderID. An item whose id matches no header still
                    // lands in the map under its own key.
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
     * printNow is sent twice: inside the JSON body and as a separate service argument. The
     * sequence in postOfflineStaticDataToServer always passes false.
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
                    // The grouping key is gbHeaderID on each breakdown item.
                    getOrPut(it.gbHeaderID) { mutableListOf() }.add(it)
                }
            }
        val jsonBody = createGoodsBreakDownJsonData(goodsBreakDownHeaderList,goodsBreakDownItemsMap,printNow).toRequestBody("application/json; charset=utf-8".toMediaType())

        // The argument order matches postGoodsBreakDownDataToServer, which takes printNow before
        // the body, unlike the other post services.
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
                    // The grouping key is MIWHHeaderID on each item.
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
                    // The grouping key is PWHHeaderID. Items must carry the same id as their
                    // PickFromWarehouseHeader to be grouped under it.
                    getOrPut(it.PWHHeaderID) { mutableListOf() }.add(it)
                }
            }
        val jsonBody = createPickToMoveInsideJsonData(pickToMoveInsideHeaderList,pickToMoveInsideItemsMap).toRequestBody("application/json; charset=utf-8".toMediaType())

        val responseCall: Response<TKPostDataResponse> = TKApiClient.getService().postPickMoveToInsideDataToServer(TKHelper().currentUser,mSyncType,jsonBody,TKHelper.addAuthHeader(mContext)).execute()
        if (responseCall == null) {
            isSyncSuccess = false
            throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server "+responseCall)
        }
        // Unlike the other posts, a non-success HTTP status here never throws on its own and never
        // checks for 406.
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

            // the error body is only parsed; an error here does not fail the sync
            val  errorResponse = responseCall.errorBody()!!.string()
            // A missing error body throws a NullPointerException. A body that is not JSON throws a
            // JSONException. Either one still reaches the catch in postOfflineStaticDataToServer
            // and fails the sync.
            JSONObject(errorResponse)
        }
    }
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
                    // The grouping key is SAHeaderID on each collection item.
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
}
