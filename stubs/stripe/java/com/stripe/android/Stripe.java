// Stand-in for Stripe's Stripe client (stripe-android), billing: nothing is charged. A confirmation
// opens PaymentRelayActivity, which returns at once; the result then reads unpaid
// (RequiresPaymentMethod) unless a test's own call to setConfirmationOutcome chose another status.
package com.stripe.android;

import android.app.Activity;
import android.content.Intent;

import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.ConfirmSetupIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.SetupIntent;
import com.stripe.android.model.StripeIntent;
import com.stripe.android.view.PaymentRelayActivity;

public class Stripe {
    public static final int PAYMENT_REQUEST_CODE = 50000;
    public static final int SETUP_REQUEST_CODE = 50001;
    private static StripeIntent.Status outcome = StripeIntent.Status.RequiresPaymentMethod;
    private ConfirmPaymentIntentParams pendingPayment;
    private ConfirmSetupIntentParams pendingSetup;

    public Stripe(android.content.Context context, String publishableKey) {
        if (publishableKey == null || publishableKey.trim().isEmpty()) throw new IllegalArgumentException("Invalid Publishable Key: You must use a valid Stripe API key to make a Stripe API request.");
        if (publishableKey.startsWith("sk_")) throw new IllegalArgumentException("Invalid Publishable Key: You are using a secret key instead of a publishable one.");
    }

    /** Test hook: the status the following confirmations end in. */
    public static void setConfirmationOutcome(StripeIntent.Status status) {
        outcome = status;
    }

    public void confirmPayment(Activity activity, ConfirmPaymentIntentParams params) {
        pendingPayment = params;
        activity.startActivityForResult(new Intent(activity, PaymentRelayActivity.class), PAYMENT_REQUEST_CODE);
    }

    public void confirmSetupIntent(Activity activity, ConfirmSetupIntentParams params) {
        pendingSetup = params;
        activity.startActivityForResult(new Intent(activity, PaymentRelayActivity.class), SETUP_REQUEST_CODE);
    }

    /** Handles only the result of this client's own payment confirmation; returns whether it did. */
    public boolean onPaymentResult(int requestCode, Intent data, ApiResultCallback<PaymentIntentResult> callback) {
        // Stripe's client also returns false when data is null and reads the result from it; this
        // stub ignores data entirely.
        if (requestCode != PAYMENT_REQUEST_CODE || pendingPayment == null) return false;
        ConfirmPaymentIntentParams p = pendingPayment;
        pendingPayment = null;
        // The intent is built locally from the static outcome, with an id cut from the client
        // secret, where Stripe's client fetches the intent from its API.
        callback.onSuccess(new PaymentIntentResult(new PaymentIntent(idOf(p.getClientSecret()), p.getClientSecret(), p.getPaymentMethodId(), outcome)));
        return true;
    }

    public boolean onSetupResult(int requestCode, Intent data, ApiResultCallback<SetupIntentResult> callback) {
        if (requestCode != SETUP_REQUEST_CODE || pendingSetup == null) return false;
        ConfirmSetupIntentParams p = pendingSetup;
        pendingSetup = null;
        String paymentMethodId = outcome == StripeIntent.Status.Succeeded ? "pm_card_" + p.getPaymentMethodCreateParams().getCard().getLast4() : null;
        callback.onSuccess(new SetupIntentResult(new SetupIntent(idOf(p.getClientSecret()), p.getClientSecret(), paymentMethodId, outcome)));
        return true;
    }

    private static String idOf(String clientSecret) {
        int i = clientSecret.indexOf("_secret_");
        return i < 0 ? clientSecret : clientSecret.substring(0, i);
    }
}
