package appmodule;

import api2.ApiClient;
import app.request.SessionStore;
import java.util.concurrent.TimeUnit;
import okhttp3.OkHttpClient;

public final class HttpClientFactory {
    /** Hard-coded hosts go to their settings value (ApiClient.resolveUrl). */
    public static OkHttpClient provide(SessionStore sessionStore) {
        return new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(ApiClient.resolveUrl(chain.request().url().toString())).build()))
                .build();
    }
}
