package com.pelronix.tkenterprise

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.gson.JsonObject
import com.pelronix.tkenterprise.apiUtils.TKApiClient
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.screens.TkAddFormTabController
import com.pelronix.tkenterprise.screens.TkEditFormTabController
import com.stripe.android.paymentsheet.PaymentSheet
import com.stripe.android.paymentsheet.PaymentSheetResult
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Stripe card payment of a saved record (form-level payment): asks the server for a payment intent,
 * shows Stripe's payment sheet, and hands the outcome to the add or edit screen, which posts it.
 */
class TKStripePayment {

    /** The checkout in progress, kept until the payment sheet reports its result. */
    private class Checkout(
        val context: Context, val module: Module, val recordId: String, val amount: String,
        val formId: String, val paymentIntentId: String
    )

    /** The payment sheet of a form screen; its result goes back to that screen. */
    fun initialisePaymentSheet(fragment: Fragment): PaymentSheet =
        PaymentSheet(fragment) { result -> onPaymentResult(fragment, result) }

    /**
     * Gets a payment intent for [payload] (record, amount, currency) and shows the payment sheet
     * titled [title]. [from] "1" = add form, "0" = edit form.
     */
    fun startCheckout(
        context: Context, sheet: PaymentSheet?, payload: JsonObject, from: String, module: Module,
        recordId: String, amount: String, title: String, formId: String
    ) {
        showProgressBar(context)
        TKApiClient.getService().getStripePaymentIntentData(TKHelper().currentUser, "M", payload, TKHelper.addAuthHeader(context))
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    hideProgressBar()
                    try {
                        val json = JSONObject(response.body()?.string() ?: "{}")
                        val data = json.optJSONObject("data") ?: json
                        val secret = data.optString("ClientSecret", data.optString("clientSecret"))
                        val intentId = data.optString("PaymentIntentId", data.optString("paymentIntentId"))
                        if (!response.isSuccessful || secret.isEmpty() || sheet == null) {
                            showAlert(context, title, context.getString(R.string.payment_failed))
                            return
                        }
                        pending = Checkout(context, module, recordId, amount, formId, intentId)
                        sheet.presentWithPaymentIntent(secret, PaymentSheet.Configuration(title))
                    } catch (e: Exception) {
                        showAlert(context, title, context.getString(R.string.payment_failed))
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    hideProgressBar()
                    showAlert(context, title, context.getString(R.string.timeout_error))
                }
            })
    }

    /** Sheet outcome to the screen: "1" paid, "2" canceled, "3" failed. */
    private fun onPaymentResult(fragment: Fragment, result: PaymentSheetResult) {
        val p = pending ?: return
        pending = null
        val status = when (result) {
            is PaymentSheetResult.Completed -> "1"
            is PaymentSheetResult.Canceled -> "2"
            else -> "3"
        }
        when (fragment) {
            is TkAddFormTabController ->
                fragment.postPaymentDataToServer(p.context, status, p.paymentIntentId, p.module, p.amount, p.recordId, p.formId)
            is TkEditFormTabController ->
                fragment.postPaymentDataToServer(p.context, status, p.paymentIntentId, p.module, p.amount, p.recordId, p.formId)
        }
    }

    /** A modal spinner while the payment is being set up or posted. */
    fun showProgressBar(context: Context) {
        hideProgressBar()
        val d = Dialog(context)
        d.setCancelable(false)
        d.setContentView(ProgressBar(context))
        d.show()
        dialog = d
    }

    fun hideProgressBar() {
        try {
            dialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        dialog = null
    }

    fun showAlert(context: Context, title: String, message: String) {
        AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }

    companion object {
        private var dialog: Dialog? = null
        private var pending: Checkout? = null
    }
}
