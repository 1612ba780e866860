// Stand-in for Stripe's PaymentRelayActivity (stripe-android): returns to the caller at once, where
// Stripe.onPaymentResult / onSetupResult read the outcome.
package com.stripe.android.view;

import android.app.Activity;
import android.os.Bundle;

public class PaymentRelayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);
        finish();
    }
}
