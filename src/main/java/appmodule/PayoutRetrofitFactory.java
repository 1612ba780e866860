/*
 * Builds a Retrofit whose base URL is the payout_api_url setting, on the given OkHttpClient, with
 * Gson converting JSON bodies.
 */
package appmodule;

import api2.ApiClient;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class PayoutRetrofitFactory {
    public static Retrofit provide(OkHttpClient client) {
        return new Retrofit.Builder().baseUrl(ApiClient.setting("payout_api_url")).client(client)
                .addConverterFactory(GsonConverterFactory.create()).build();
    }
}
