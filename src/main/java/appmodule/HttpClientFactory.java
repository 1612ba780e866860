package appmodule;

import api2.ApiClient;
import app.request.SessionStore;
import com.zalranix.refactor.driver.data.network.responses.token.TokenInterceptor;
import java.util.concurrent.TimeUnit;
import okhttp3.OkHttpClient;

public final class HttpClientFactory {
    /**
     * Hard-coded hosts go to their settings value (ApiClient.resolveUrl); the session's bearer token
     * (refreshed when expired) goes on every request that doesn't carry its own Authorization (the
     * OmPay nonce call sends the gateway's client token).
     */
    public static OkHttpClient provide(SessionStore sessionStore) {
        TokenInterceptor tokens = new TokenInterceptor(sessionStore);
        return new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> chain.request().header("Authorization") != null ? chain.proceed(chain.request()) : tokens.intercept(chain))
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(ApiClient.resolveUrl(chain.request().url().toString())).build()))
                .build();
    }
}
