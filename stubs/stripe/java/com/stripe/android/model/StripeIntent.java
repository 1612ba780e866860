// Stand-in for Stripe's StripeIntent (stripe-android).
package com.stripe.android.model;

/**
 * Stripe's interface declares more members than these four.
 */
public interface StripeIntent {
    enum Status {
        Canceled, Processing, RequiresAction, RequiresConfirmation, RequiresPaymentMethod, Succeeded, RequiresCapture
    }

    String getId();

    String getClientSecret();

    String getPaymentMethodId();

    Status getStatus();
}
