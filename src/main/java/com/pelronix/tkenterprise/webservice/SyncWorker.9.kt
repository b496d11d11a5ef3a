package com.pelronix.tkenterprise.webservice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.pelronix.tkenterprise.apiUtils.TKApiClient
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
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
import com.google.gson.JsonObject
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import org.json.JSONException
import org.json.JSONObject

// Worker that syncs local data with the server.
class SyncWorker internal constructor(aContext: Context, aWorkerParams: WorkerParameters) :
    Worker(aContext, aWorkerParams) {

    private val mContext: Context = aContext

    /**
     * Sent as SyncType in the static data request.
     */
    private var mSyncType: String? = ""
    /**
     * Starts false. Code shown here only ever sets it false, on server errors.
     */
    private var isSyncSuccess: Boolean = false
    private var mDBHelper: TKDbHelper? = null

    private fun postReadNotificationList() {
        try {
            val notification = mDBHelper?.getReadNotificationList()
            // A null helper or an empty list sends no request and leaves isSyncSuccess unchanged.
            if (notification != null && notification.size > 0) {
                val response = TKApiClient.getService()
                    .postReadNotification(notification, TKHelper.addAuthHeader(mContext))
                    .execute()
                if (response == null) {
                    this.isSyncSuccess = false
                    throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
                }
                if (response.isSuccessful) {
                    // An HTTP success still fails unless the body's own statusCode is 200.
                    // body()!! throws if the body is empty, and that is caught below.
                    if (response.body()!!.statusCode != 200) {
                        this.isSyncSuccess = false
                        throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
                    }
                } else {
                    // string() consumes the error body, so it can be read only once per response.
                    val errorString = response.errorBody()!!.string()
                    val jObjError = JSONObject(errorString)
                    // statusCode must be a JSON number for these checks to match, since get()
                    // returns Any and is compared with boxed Int. A string "406" falls to the
                    // error branch. A missing key throws JSONException, which the catch below
                    // swallows.
                    if (jObjError.get("statusCode") == 406 || jObjError.get("statusCode") == 401) {
                        // On 401 or 406 this calls getRefreshToken and returns. The notification
                        // post is not retried here, and isSyncSuccess keeps its prior value.
                        getRefreshToken()
                    } else {
                        this.isSyncSuccess = false
                        throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
                    }
                }
            }
        } catch (ex: Exception) {
            // Every failure in this method ends here and is not rethrown, so callers never see it.
            // isSyncSuccess being set false is the only trace left.
            ex.printStackTrace()
        }
    }


    private fun postArchivedNotificationList() {
        try {
            val notification = mDBHelper?.getArchivedNotificationList()
            // A null helper or an empty list sends no request and leaves isSyncSuccess unchanged.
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
                    // Same rule as the read list: 401 or 406 calls getRefreshToken without a
                    // retry, and other codes throw into the catch below.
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

    private fun sendSyncResponseBroadCast(resultCode: String, bundle: Bundle) {
        // LocalBroadcastManager delivers only within this process. Receivers must register for
        // this exact action string and read the "resultCode" and "resultData" extras.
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
     * Nothing is caught here. Network, JSON and server errors all propagate to the caller, after
     * isSyncSuccess is set false for server errors.
     */
    private fun getOfflineStaticDataFromServer() {
        val lSyncObj = JsonObject()
        lSyncObj.addProperty("UserID", TKHelper().currentUser)
        lSyncObj.addProperty("SyncDate", "")
        // mSyncType starts as "" and is sent as it stands.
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
            // As in the posts, an HTTP success counts only when the body's statusCode is 200. Only
            // then does the payload reach saveStaticData.
            if (response.body()!!.statusCode != 200) {
                this.isSyncSuccess = false
                throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
            }else{
                saveStaticData(response.body()!!)
            }
        } else {
            val errorString = response.errorBody()!!.string()
            val jObjError = JSONObject(errorString)
            // Only 406 leads to getRefreshToken here; a 401 throws, unlike the notification posts.
            // Nothing is saved on this path and the request is not retried.
            if (jObjError.get("statusCode") == 406) {
                getRefreshToken()
            } else {
                this.isSyncSuccess = false
                throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server $response")
            }
        }

    }

    /**
     * A null aData writes nothing. mDBHelper must be non-null here, or the first insert throws;
     * the notification posts instead just skip when it is null.
     */
    private fun saveStaticData(aData: TKStaticData?) {
        if (aData != null) {
            // Every list is read through data!! before any insert runs. A null data therefore
            // throws before anything is written.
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
                // The inserts are not grouped into one unit in this method. An exception partway
                // leaves the earlier tables written. Each kind writes its header list before its
                // item list.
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

}
