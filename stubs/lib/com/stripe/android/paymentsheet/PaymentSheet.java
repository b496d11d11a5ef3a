/* Stand-in for Stripe's PaymentSheet (billing cannot run here): presenting it always reports that payment
   is not available, so nothing is ever paid. */
package com.stripe.android.paymentsheet;

import androidx.fragment.app.Fragment;

public class PaymentSheet {
    private final PaymentSheetResultCallback mCallback;

    public PaymentSheet(Fragment fragment, PaymentSheetResultCallback callback) {
        mCallback = callback;
    }

    public void presentWithPaymentIntent(String clientSecret, Configuration configuration) {
        mCallback.onPaymentSheetResult(new PaymentSheetResult.Failed(new IllegalStateException("Payment is not available")));
    }

    public static class Configuration {
        public final String merchantDisplayName;

        public Configuration(String merchantDisplayName) {
            this.merchantDisplayName = merchantDisplayName;
        }
    }
}
