package com.pelronix.tkenterprise.webservice

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.pelronix.tkenterprise.apiUtils.TKApiClient
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.TKPostDataResponse
import com.pelronix.tkenterprise.pojo.communicare.DeliveryManagementItems
import com.pelronix.tkenterprise.pojo.communicare.DispatchItems
import com.pelronix.tkenterprise.pojo.communicare.DispatchItemsPick
import com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalHeader
import com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalItems
import com.pelronix.tkenterprise.pojo.communicare.GoodsBreakdownHeader
import com.pelronix.tkenterprise.pojo.communicare.GoodsBreakdownItem
import com.pelronix.tkenterprise.pojo.communicare.WareHouseHeader
import com.pelronix.tkenterprise.pojo.communicare.WareHouseItems
import com.google.gson.Gson
import java.util.ArrayList
import java.util.LinkedHashMap

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Response

/**
 * Worker that pushes locally changed records to the server. A failure is signalled by throwing a
 * RuntimeException, with isSyncSuccess set to false first.
 */
class SyncWorker(private val mContext: Context, workerParams: WorkerParameters) : Worker(mContext, workerParams) {

    private var mDBHelper: TKDbHelper? = null
    private var mSyncType: String? = null
    private var isSyncSuccess = false


    /**
     * Posts dispatch headers, their items and their pick items in one request. It does nothing
     * when no dispatch header has changed, even if items or picks have.
     */
    private fun postDispacthManagementData() {
        val dispatchdetailHeaderList = mDBHelper!!.updatedDispatchHeader
        if (dispatchdetailHeaderList.size == 0)
            return
        val disatchDetailItems = mDBHelper!!.updatedDispatchItems
        // Groups items by header id, keeping database order. For example, items with DPHeaderID 5,
        // 5, 7 give {"5": [a, b], "7": [c]}.
        val dispatchItemsMap = LinkedHashMap<String, MutableList<DispatchItems>>()
        for (item in disatchDetailItems) {
            var list: MutableList<DispatchItems>? = dispatchItemsMap[item.DPHeaderID]
            if (list == null) {
                list = ArrayList()
                // The list is stored under the string form of the id, because the JSON builder
                // looks lists up by the header id's toString().
                dispatchItemsMap[item.DPHeaderID.toString()] = list
            }
            list.add(item)
        }
        val disatchDetailItemsPick = mDBHelper!!.updatedDispatchitemsPickItems
        // Pick items are grouped by DPItemID the same way, so each item's picks can be nested
        // under that item.
        val dispatchItemsPickItemMap = LinkedHashMap<String, MutableList<DispatchItemsPick>>()
        for (item in disatchDetailItemsPick) {
            var list: MutableList<DispatchItemsPick>? = dispatchItemsPickItemMap[item.DPItemID]
            if (list == null) {
                list = ArrayList()
                dispatchItemsPickItemMap[item.DPItemID.toString()] = list
            }
            list.add(item)
        }
        // The body is the JSON text built from the three collections, sent as UTF-8
        // application/json.
        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), createDispatchCollectionJsonData(dispatchdetailHeaderList, dispatchItemsMap, dispatchItemsPickItemMap))
        val responseBodyCall = TKApiClient.service.PostDispatchDataToServer(TKHelper().getCurrentUser(), mSyncType, body, TKHelper.addAuthHeader(mContext))
        var response: Response<TKPostDataResponse>? = null
        // execute() is synchronous and blocks this worker thread. Network failures propagate as
        // IOException rather than setting isSyncSuccess.
        response = responseBodyCall.execute()
        if (response == null) {
            isSyncSuccess = false
            throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\t" + "error response received from the server $response")
        }
        // A 2xx HTTP status is not enough: the statusCode inside the body must also be 200. A null
        // body throws at the !!.
        if (response.isSuccessful) {
            val postResponse = response.body()
            if (postResponse!!.statusCode != 200) {
                isSyncSuccess = false
                throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\t" + "error response received from the server $response")
            }
        } else {
            // On a non-2xx reply the error body must be JSON with a statusCode field. A missing
            // body throws at the !!, and non-JSON text throws JSONException.
            val errorBody = response.errorBody()

            val mError = errorBody!!.string()
            val jsonObject = JSONObject(mError)
            val statusCode = jsonObject.get("statusCode")
            // This matches only when statusCode parses as the JSON integer 406. A string "406" is
            // not equal and is treated as an error.
            if (statusCode != 406) {
                isSyncSuccess = false
                throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\t" + "error response received from the server $response")

            }
            // A 406 leads to a token refresh. This method then returns normally without
            // re-posting, so no exception is raised for this run.
            getRefreshToken()

            return
        }

    }

    /**
     * Same flow as the dispatch post, but the sync type sent is always "A" rather than mSyncType.
     * Only headers and their items are sent.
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
            // Items are keyed by the string form of DMHeaderID so they can be nested under their
            // header in the JSON.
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
     * Builds {"GoodsArrivalHeader": [ ... ]}, where each header nests its "GoodsArrivalItems"
     * array only when it has items. An empty header list returns "{}".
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
                // org.json's put with a null value removes the key instead of writing null. Any
                // null field here is therefore left out of the JSON.
                jsonGoodsDetailHeader.put("ModifiedOn", goodsDetailHeader!!.ModifiedOn)
                jsonGoodsDetailHeader.put("ModifiedBy", goodsDetailHeader!!.ModifiedBy)
                jsonGoodsDetailHeader.put("IsDeleted", goodsDetailHeader!!.IsDeleted)
                jsonGoodsDetailHeader.put("DeletedOn", goodsDetailHeader!!.DeletedOn)
                jsonGoodsDetailHeader.put("DeletedBy", goodsDetailHeader!!.DeletedBy)
                // The lookup key must be the toString() of GAHeaderID, the same form used as map
                // keys. A header with no entry gets an empty list, and no item array is written
                // for it.
                var goodsArrivalItems: List<GoodsArrivalItems>? = goodsArrivalItemsMap[goodsDetailHeader.GAHeaderID.toString()] ?: ArrayList()
                if (goodsArrivalItems != null && goodsArrivalItems!!.size > 0) {
                    val itemArray = JSONArray()
                    for (goodsArrivalItemsLines in goodsArrivalItems!!) {
                        val jsonItemLine = JSONObject()
                        jsonItemLine.put("GAItemID", goodsArrivalItemsLines.GAItemID)
                        jsonItemLine.put("GAHeaderID", goodsArrivalItemsLines.GAHeaderID)
                        jsonItemLine.put("POHeaderID", goodsArrivalItemsLines.POHeaderID)
                        jsonItemLine.put("POItemID", goodsArrivalItemsLines.POItemID)
                        // Quantities are sent as strings, and an empty entry is sent as "0". A
                        // null l_ArrivedQty, or a null value from get(), throws at the !!.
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
                        // A null PPItemID is written as "" so the key is always present; put would
                        // drop a null value.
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
     * Builds {"WareHouseHeader": [ ... ]}, nesting "WareHouseItems" under a header only when that
     * header has items. An empty header list returns "{}".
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
                // Items are matched by the string form of WHHeaderID.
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
                        // A null or empty DispatchQty is sent as "0".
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
                        // Whether PickedQty is sent as "0" depends on DispatchQty being null or
                        // empty, not on PickedQty itself. Otherwise PickedQty is sent as it
                        // stands.
                        jsonItemLine.put("PickedQty", if (wareHouseItemLines.DispatchQty.isNullOrEmpty()) "0" else wareHouseItemLines.PickedQty)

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
     * Builds {"GoodsBreakdownHeader": [ ... ]}, nesting "GoodsBreakdownItems" under a header only
     * when that header has items. An empty header list returns "{}".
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
                // The header's IsSynced value is sent to the server as well as its data fields.
                jsonGoodsDetailHeader.put("IsSynced", goodsBreakdownHeader.IsSynced)
                jsonGoodsDetailHeader.put("PrintBarcode", goodsBreakdownHeader!!.PrintBarcode)
                jsonGoodsDetailHeader.put("CreatedOn", goodsBreakdownHeader.CreatedOn)
                jsonGoodsDetailHeader.put("CreatedBy", goodsBreakdownHeader.CreatedBy)
                jsonGoodsDetailHeader.put("ModifiedOn", goodsBreakdownHeader!!.ModifiedOn)
                jsonGoodsDetailHeader.put("ModifiedBy", goodsBreakdownHeader!!.ModifiedBy)
                jsonGoodsDetailHeader.put("IsDeleted", goodsBreakdownHeader!!.IsDeleted)
                jsonGoodsDetailHeader.put("DeletedOn", goodsBreakdownHeader!!.DeletedOn)
                jsonGoodsDetailHeader.put("DeletedBy", goodsBreakdownHeader!!.DeletedBy)
                // Items are matched by the string form of GBHeaderID. Each item line also carries
                // its own GBHeaderID and GAHeaderID.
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
                        // Quantities are put as the item holds them, with no "0" default. A null
                        // quantity is left out of that line.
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

}
