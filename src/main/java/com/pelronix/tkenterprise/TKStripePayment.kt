package com.pelronix.tkenterprise

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.gson.JsonObject
import com.pelronix.tkenterprise.pojo.Module
import com.stripe.android.paymentsheet.PaymentSheet
import com.stripe.android.paymentsheet.PaymentSheetResult

/**
 * Card payment of a form record through Stripe's PaymentSheet: the sheet is created with the
 * form's fragment, checkout presents it for the record's payment, and the result is shown in an
 * alert. (Billing cannot run here: the PaymentSheet stand-in always reports the payment as not
 * available, so the record stays unpaid.)
 */
class TKStripePayment {

    companion object {
        /** The progress dialog shown while a payment runs; any instance can hide it. */
        private var sProgress: AlertDialog? = null

        /** Context and amount of the checkout in progress, read when the sheet reports back. */
        private var sContext: Context? = null
        private var sPayment: JsonObject? = null
    }

    /** The payment sheet of aFragment; its result is shown as an alert. Call from onCreate. */
    fun initialisePaymentSheet(aFragment: Fragment): PaymentSheet = PaymentSheet(aFragment) { aResult ->
        hideProgressBar()
        val aContext = sContext ?: aFragment.context ?: return@PaymentSheet
        when (aResult) {
            is PaymentSheetResult.Completed -> {
                sPayment?.addProperty("PaymentStatus", "2")
                showAlert(aContext, aContext.getString(R.string.payment_success), aContext.getString(R.string.payment_success_msg))
            }
            is PaymentSheetResult.Canceled -> showAlert(aContext, aContext.getString(R.string.payment_canceled), "")
            is PaymentSheetResult.Failed -> showAlert(aContext, aContext.getString(R.string.payment_failed), aResult.error.message ?: "")
            else -> {}
        }
    }

    /**
     * Presents the sheet for the payment aPayment (its PaymentIndentId is the intent's client
     * secret) of record aRecordID, titled aTitle; aFrom is "1" from the add form, "0" from the edit form.
     */
    fun startCheckout(aContext: Context, aPaymentSheet: PaymentSheet?, aPayment: JsonObject, aFrom: String, aModule: Module?,
                      aRecordID: String?, aAmount: String?, aTitle: String?, aFormID: String?) {
        sContext = aContext
        sPayment = aPayment
        if (aPaymentSheet == null) {
            showAlert(aContext, aContext.getString(R.string.payment_failed), "")
            return
        }
        showProgressBar(aContext)
        val aSecret = if (aPayment.has("PaymentIndentId") && !aPayment.get("PaymentIndentId").isJsonNull) aPayment.get("PaymentIndentId").asString else ""
        aPaymentSheet.presentWithPaymentIntent(aSecret, PaymentSheet.Configuration(aTitle ?: aModule?.internalName ?: ""))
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
