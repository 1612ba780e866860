package api2;

import retrofit2.Retrofit;

/** The Retrofit client of the Fribe maps service (fribe_maps_url in servers.xml). */
public class FribeApiClient {
    public static Retrofit build() { return ApiClient.build(ApiClient.setting("fribe_maps_url")); }

    public static Retrofit getClient() { return build(); }
}
