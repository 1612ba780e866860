// Stand-in for Stripe's SetupIntentResult (stripe-android).
package com.stripe.android;

import com.stripe.android.model.SetupIntent;

/**
 * Stripe's SetupIntentResult also reports an outcome and failure message; this stub holds only the
 * intent.
 */
public final class SetupIntentResult {
    private final SetupIntent intent;

    SetupIntentResult(SetupIntent intent) {
        this.intent = intent;
    }

    public SetupIntent getIntent() {
        return intent;
    }
}
