// Stand-in for Stripe's ConfirmPaymentIntentParams (stripe-android).
package com.stripe.android.model;

public final class ConfirmPaymentIntentParams {
    private final String paymentMethodId, clientSecret;

    private ConfirmPaymentIntentParams(String paymentMethodId, String clientSecret) {
        this.paymentMethodId = paymentMethodId;
        this.clientSecret = clientSecret;
    }

    /**
     * Stripe's version also takes optional arguments, but this stub takes only these two.
     */
    public static ConfirmPaymentIntentParams createWithPaymentMethodId(String paymentMethodId, String clientSecret) {
        return new ConfirmPaymentIntentParams(paymentMethodId, clientSecret);
    }

    public String getPaymentMethodId() {
        return paymentMethodId;
    }

    public String getClientSecret() {
        return clientSecret;
    }
}
