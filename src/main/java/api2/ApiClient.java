package api2;

import android.content.Context;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import app.context.AppContextHolder;
import network.ApiCall;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit + OkHttp + Gson clients. Every base URL comes from res/values/servers.xml, read through
 * the app's context (app.context.AppContextHolder, set when the app starts, or the one given to init
 * by apiManager.init); each request to a host the callers hard-code is sent to the settings value
 * its server_aliases entry names.
 */
public class ApiClient {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType TEXT = MediaType.parse("text/plain");
    private static final Gson GSON = new Gson();
    private static final OkHttpClient HTTP = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .url(resolve(chain.request().url().toString())).build()))
            .build();
    private static Context context;
    private static ApiClient instance;
    private static Retrofit defaultClient;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /** The context given to init, else the application's (app.context.AppContextHolder); null before either. */
    private static Context context() {
        if (context == null) {
            try {
                context = AppContextHolder.INSTANCE.getContext();
            } catch (RuntimeException notYetSet) {
                return null;
            }
        }
        return context;
    }

    /** The settings value of servers.xml named name. */
    public static String setting(String name) {
        Context context = context();
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    /** A URL on a host the callers hard-code, moved to its settings value (server_aliases: "prefix=name"). */
    static String resolve(String url) {
        Context context = context();
        if (context == null) {
            return url;
        }
        int id = context.getResources().getIdentifier("server_aliases", "array", context.getPackageName());
        for (String alias : context.getResources().getStringArray(id)) {
            String[] pair = alias.split("=", 2);
            if (url.startsWith(pair[0])) {
                return setting(pair[1]) + url.substring(pair[0].length());
            }
        }
        return url;
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public static synchronized Retrofit getClient() {
        if (defaultClient == null) {
            defaultClient = build(setting("base_url"));
        }
        return defaultClient;
    }

    public static Retrofit getDefaultClient() { return getClient(); }

    public static Retrofit getRetrofit() { return getClient(); }

    static Retrofit build(String baseUrl) {
        return new Retrofit.Builder().baseUrl(baseUrl).client(HTTP)
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post) // as Retrofit does on a device
                .addCallAdapterFactory(new ApiCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create(GSON)).build();
    }

    public Retrofit getClient(String baseUrl) { return build(baseUrl); }

    public Retrofit baseUrl(String baseUrl) { return build(baseUrl); }

    public Retrofit buildClient(String baseUrl) { return build(baseUrl); }

    public Retrofit createRetrofit(String baseUrl) { return build(baseUrl); }

    public Retrofit changeApiBaseUrl(String baseUrl) { return build(baseUrl); }

    public <T> T create(Class<T> service) { return getClient().create(service); }

    public <T> T createService(Class<T> service) { return getClient().create(service); }

    public <T> T fromJson(String json, Class<T> type) { return GSON.fromJson(json, type); }

    public static Gson getGson() { return GSON; }

    public static Gson gson() { return GSON; }

    /** The JSON object as a JSON request body: what the server reads. */
    public static RequestBody toRequestBody(JSONObject json) {
        return RequestBody.create(json.toString().getBytes(StandardCharsets.UTF_8), JSON);
    }

    public static RequestBody makeJSONRequestBody(JSONObject json) { return toRequestBody(json); }

    public static RequestBody makeJsonRequestBody(JSONObject json) { return toRequestBody(json); }

    public static RequestBody createRequestBody(JSONObject json) { return toRequestBody(json); }

    public static RequestBody createJsonRequestBody(JSONObject json) { return toRequestBody(json); }

    public static RequestBody createJsonBody(JSONObject json) { return toRequestBody(json); }

    public static RequestBody createBody(JSONObject json) { return toRequestBody(json); }

    public static RequestBody toJsonBody(JSONObject json) { return toRequestBody(json); }

    public static RequestBody requestBody(JSONObject json) { return toRequestBody(json); }

    /** A text part of a multipart request (the value's text). */
    public static RequestBody toRequestBody(Object value) {
        return RequestBody.create(String.valueOf(value).getBytes(StandardCharsets.UTF_8), TEXT);
    }

    public static RequestBody createTextBody(String text) { return toRequestBody(text); }

    /** The JSON object's top-level values as a map (sent as a JSON body). */
    public static HashMap<String, Object> toRequestMap(JSONObject json) {
        HashMap<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, json.opt(key));
        }
        return map;
    }

    /** The file at path as the multipart part name. */
    public static MultipartBody.Part createFilePart(Context ctx, String path, String name) {
        File file = new File(path);
        return MultipartBody.Part.createFormData(name, file.getName(),
                RequestBody.create(file, MediaType.parse("image/*")));
    }

    public static MultipartBody.Part createImagePart(Context ctx, String path, String name) {
        return createFilePart(ctx, path, name);
    }

    public static MultipartBody.Part toMultipartPart(Context ctx, String path, String name) {
        return createFilePart(ctx, path, name);
    }

    /** Lets DriverApi methods return ApiCall (a Retrofit Call). */
    static final class ApiCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            if (getRawType(returnType) != ApiCall.class) {
                return null;
            }
            Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
            // Retrofit's own Call adapter, which answers on the callback executor (the main thread)
            CallAdapter<Object, Call<Object>> calls = (CallAdapter<Object, Call<Object>>) retrofit.nextCallAdapter(this,
                    com.google.gson.reflect.TypeToken.getParameterized(Call.class, responseType).getType(), annotations);
            return new CallAdapter<Object, ApiCall<Object>>() {
                public Type responseType() { return responseType; }

                public ApiCall<Object> adapt(Call<Object> call) { return ApiCall.of(calls.adapt(call)); }
            };
        }
    }

    /** resolve for the payment and parcel clients (appmodule.HttpClientFactory). */
    public static String resolveUrl(String url) { return resolve(url); }
}
