/*
 * Also creates an OmPayApi; which host it reaches depends only on the Retrofit passed in.
 */
package appmodule;

import paymentapi.OmPayApi;
import retrofit2.Retrofit;

public final class OmPayPayoutApiFactory {
    public static OmPayApi provide(Retrofit retrofit) {
        return retrofit.create(OmPayApi.class);
    }
}
