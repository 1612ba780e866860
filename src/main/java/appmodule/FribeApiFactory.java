/*
 * Turns the given Retrofit into a FribeApi implementation through Retrofit.create.
 */
package appmodule;

import paymentapi.FribeApi;
import retrofit2.Retrofit;

public final class FribeApiFactory {
    public static FribeApi provide(Retrofit retrofit) {
        return retrofit.create(FribeApi.class);
    }
}
