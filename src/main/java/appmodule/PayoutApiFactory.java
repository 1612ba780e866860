/*
 * Turns the given Retrofit into a PayoutApi implementation through Retrofit.create.
 */
package appmodule;

import paymentapi.PayoutApi;
import retrofit2.Retrofit;

public final class PayoutApiFactory {
    public static PayoutApi provide(Retrofit retrofit) {
        return retrofit.create(PayoutApi.class);
    }
}
