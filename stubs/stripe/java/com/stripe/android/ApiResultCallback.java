// Stand-in for Stripe's ApiResultCallback (stripe-android).
package com.stripe.android;

public interface ApiResultCallback<ResultType> {
    void onSuccess(ResultType result);

    void onError(Exception e);
}
