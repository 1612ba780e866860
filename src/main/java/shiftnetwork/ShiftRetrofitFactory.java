/*
 * Builds the shift endpoints' Retrofit on the shared HTTP client and ApiClient's Gson.
 */
package shiftnetwork;

import api2.ApiClient;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Provides the shift endpoints' Retrofit on the shift API URL. */
public final class ShiftRetrofitFactory {
    private ShiftRetrofitFactory() { }

    public static Retrofit provide(ShiftNetworkModule module, OkHttpClient client) {
        // Retrofit.Builder throws if the shift_api_url setting is not a valid URL ending in a
        // slash.
        return new Retrofit.Builder().baseUrl(ApiClient.setting("shift_api_url")).client(client)
                .addConverterFactory(GsonConverterFactory.create(ApiClient.getGson())).build();
    }
}
