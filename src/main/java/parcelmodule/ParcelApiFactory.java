/*
 * Creates Retrofit's generated ParcelApi implementation from the given Retrofit instance.
 */
package parcelmodule;

import app.parcel.ParcelApi;
import retrofit2.Retrofit;

public final class ParcelApiFactory {
    public static ParcelApi provide(Retrofit retrofit) {
        return retrofit.create(ParcelApi.class);
    }
}
