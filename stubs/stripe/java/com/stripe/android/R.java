// Stand-in for the Stripe library's R: a library's R ids take the merged app's values, so its one id
// the app reads is the app's own.
package com.stripe.android;

public final class R {
    public static final class id {
        public static final int title = com.zalranix.captain.R.id.title;
    }
}
