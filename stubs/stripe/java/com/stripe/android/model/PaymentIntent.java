// Stand-in for Stripe's PaymentIntent (stripe-android).
package com.stripe.android.model;

/**
 * Stripe's PaymentIntent also has amount, currency and more; this stub carries only these four
 * values.
 */
public final class PaymentIntent implements StripeIntent {
    private final String id, clientSecret, paymentMethodId;
    private final Status status;

    public PaymentIntent(String id, String clientSecret, String paymentMethodId, Status status) {
        this.id = id;
        this.clientSecret = clientSecret;
        this.paymentMethodId = paymentMethodId;
        this.status = status;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getClientSecret() {
        return clientSecret;
    }

    @Override
    public String getPaymentMethodId() {
        return paymentMethodId;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
