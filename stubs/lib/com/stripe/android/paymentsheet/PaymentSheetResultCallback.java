/* Stand-in for Stripe's PaymentSheetResultCallback (billing cannot run here). */
package com.stripe.android.paymentsheet;

public interface PaymentSheetResultCallback {
    void onPaymentSheetResult(PaymentSheetResult result);
}
