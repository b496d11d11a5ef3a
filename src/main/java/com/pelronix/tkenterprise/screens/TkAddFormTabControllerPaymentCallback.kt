/*
 * Handles the reply to a payment-status request for the add-form screen. It maps the server's
 * message to a numeric status code and a localized text, and writes both into ObjectRef holders
 * that the caller can read. It then saves the code into the record's StripePaymentStatus column.
 * Every path that completes sets the controller's ispayment flag and shows its back alert.
 * Transport failures and unsuccessful HTTP replies skip the database and report the failed text.
 */
package com.pelronix.tkenterprise.screens

import android.util.Log
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.pojo.Module
import kotlin.jvm.internal.Ref
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TkAddFormTabControllerPaymentCallback(
    private val paymentState: Ref.ObjectRef<String>,
    private val paymentStateMsg: Ref.ObjectRef<String>,
    private val controller:TkAddFormTabController,
    private val objModule: Module,
    private val moduleRecordId: String
) :  Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        if (response.isSuccessful) {
            val jsonString = response.body()!!.string()
            val jsonObject = JSONObject(jsonString)
            // Only an integer 200 in statusCode enters this block. Otherwise the state and message
            // keep their previous values, and the alert shows whatever paymentStateMsg already
            // held.
            if (jsonObject.get("statusCode") == 200) {
                // Matching is exact and case-sensitive. Any unmatched message yields code 0 with
                // the failed text, which is the same text that 'failure' gets with code 3.
                if (jsonObject.get("message").equals("processing")) {
                    paymentState.element = "1"
                    paymentStateMsg.element = controller.mContext!!.resources.getString(R.string.payment_processing)
                } else if (jsonObject.get("message").equals("succeeded")) {
                    paymentState.element = "2"
                    paymentStateMsg.element = controller.mContext!!.resources.getString(R.string.payment_paid)
                } else if (jsonObject.get("message").equals("failure")) {
                    paymentState.element = "3"
                    paymentStateMsg.element = controller.mContext!!.resources.getString(R.string.payment_failed)
                } else {
                    paymentState.element = "0"
                    paymentStateMsg.element = controller.mContext!!.resources.getString(R.string.payment_failed)
                }

                // Each single quote in the record id is doubled so the id stays one SQL literal:
                // a'b becomes 'a''b'. The status code is inserted unquoted.
                val objSb2 = "UPDATE " + objModule.internalName + " SET StripePaymentStatus = " + paymentState.element + " WHERE " + objModule.internalName + "ID = '" + moduleRecordId.replace("'", "''") + "'"

                val r =  controller.mDBHelper.updateForm(objSb2)
                Log.e("UPDATE",r.toString())
            }
            controller.ispayment = true
            controller.showBackAlert(
                paymentStateMsg.element
            )
        } else {
            controller.ispayment = true
            paymentStateMsg.element = controller.mContext!!.resources.getString(R.string.payment_failed)
            controller.showBackAlert(
                paymentStateMsg.element
            )
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        Log.e("Error",t.toString())
        controller.ispayment = true

        paymentStateMsg.element = controller.mContext!!.resources.getString(R.string.payment_failed)
        controller.showBackAlert(
            paymentStateMsg.element
        )
    }
}
