package com.pelronix.tkenterprise

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.screens.TkAddFormTabController
import com.pelronix.tkenterprise.screens.TkAddFormTabControllerPaymentCallback
import com.pelronix.tkenterprise.screens.TkEditFormTabController
import com.pelronix.tkenterprise.screens.TkEditFormTabControllerPaymentCallback
import com.pelronix.tkenterprise.apiUtils.TKApiClient
import com.stripe.android.paymentsheet.PaymentSheet
import com.stripe.android.paymentsheet.PaymentSheetResult
import kotlin.jvm.internal.Ref
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Card payment of a form record through Stripe's PaymentSheet: the sheet is created with the
 * form's fragment, checkout asks the server for the record's payment intent and presents the sheet
 * with it, and the sheet's result is posted to the server, whose answer the form's payment callback
 * stores on the record and shows in an alert. (Billing cannot run here: the PaymentSheet stand-in always reports the payment as not
 * available, so the record stays unpaid.)
 */
class TKStripePayment {

    companion object {
        /** The progress dialog shown while a payment runs; any instance can hide it. */
        private var sProgress: AlertDialog? = null

        /** Context and amount of the checkout in progress, read when the sheet reports back. */
        private var sContext: Context? = null
        private var sPayment: JsonObject? = null
        private var sModule: Module? = null
        private var sRecordID: String = ""
    }

    /** The payment sheet of aFragment; its result is posted to the server for the form's payment callback. Call from onCreate. */
    fun initialisePaymentSheet(aFragment: Fragment): PaymentSheet = PaymentSheet(aFragment) { aResult ->
        hideProgressBar()
        val aContext = sContext ?: aFragment.context ?: return@PaymentSheet
        val aPayment = sPayment ?: return@PaymentSheet
        aPayment.addProperty("PaymentStatus", when (aResult) {
            is PaymentSheetResult.Completed -> "2"
            is PaymentSheetResult.Canceled -> "0"
            else -> "3"
        })
        val aState = Ref.ObjectRef<String>().apply { element = "0" }
        val aMessage = Ref.ObjectRef<String>().apply { element = aContext.getString(R.string.payment_failed) }
        val aCallback: Callback<ResponseBody> = when (aFragment) {
            is TkAddFormTabController -> TkAddFormTabControllerPaymentCallback(aState, aMessage, aFragment, sModule ?: Module(), sRecordID)
            is TkEditFormTabController -> TkEditFormTabControllerPaymentCallback(aState, aMessage, aFragment, sModule ?: Module(), sRecordID)
            else -> return@PaymentSheet
        }
        TKApiClient.getService().postStripePaymentDataToServer(TKHelper().currentUser, "M", aPayment, TKHelper.addAuthHeader(aContext))
            .enqueue(aCallback)
    }

    /**
     * Presents the sheet for the payment aPayment (its PaymentIndentId is the intent's client
     * secret) of record aRecordID, titled aTitle; aFrom is "1" from the add form, "0" from the edit form.
     */
    fun startCheckout(aContext: Context, aPaymentSheet: PaymentSheet?, aPayment: JsonObject, aFrom: String, aModule: Module?,
                      aRecordID: String?, aAmount: String?, aTitle: String?, aFormID: String?) {
        sContext = aContext
        sPayment = aPayment
        sModule = aModule
        sRecordID = aRecordID ?: ""
        // the form saves on a background thread; the sheet and the alerts belong to the main one
        Handler(Looper.getMainLooper()).post {
            if (aPaymentSheet == null) {
                showAlert(aContext, aContext.getString(R.string.payment_failed), "")
                return@post
            }
            showProgressBar(aContext)
            // the payment intent (its client secret) is made by the server for this payment
            TKApiClient.getService().getStripePaymentIntentData(TKHelper().currentUser, "M", aPayment, TKHelper.addAuthHeader(aContext))
                .enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        val aData = response.body()?.string()?.let { JsonParser.parseString(it).asJsonObject.getAsJsonObject("Data") }
                        val aSecret = aData?.get("PaymentIndentId")?.asString ?: ""
                        if (aSecret.isEmpty()) {
                            hideProgressBar()
                            showAlert(aContext, aContext.getString(R.string.payment_failed), "")
                            return
                        }
                        aPayment.addProperty("PaymentIndentId", aSecret)
                        aPaymentSheet.presentWithPaymentIntent(aSecret, PaymentSheet.Configuration(aTitle ?: aModule?.internalName ?: ""))
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        hideProgressBar()
                        showAlert(aContext, aContext.getString(R.string.payment_failed), t.message ?: "")
                    }
                })
        }
    }

    /** A spinner over the screen until hideProgressBar; a second call keeps the one showing. */
    fun showProgressBar(aContext: Context?) {
        if (aContext == null || sProgress?.isShowing == true) return
        val aFrame = FrameLayout(aContext)
        aFrame.addView(ProgressBar(aContext), FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        sProgress = AlertDialog.Builder(aContext).setView(aFrame).setCancelable(false).show()
    }

    fun hideProgressBar() {
        sProgress?.takeIf { it.isShowing }?.dismiss()
        sProgress = null
    }

    /** An alert with aTitle, aMessage and OK. */
    fun showAlert(aContext: Context, aTitle: String?, aMessage: String?) {
        AlertDialog.Builder(aContext).setTitle(aTitle).setMessage(aMessage).setPositiveButton(android.R.string.ok, null).show()
    }
}
