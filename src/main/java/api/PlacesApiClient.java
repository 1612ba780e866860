package api;

import api2.ApiClient;
import retrofit2.Retrofit;

/** The Retrofit client of the places service (places_base_url in servers.xml). */
public class PlacesApiClient {
    public static Retrofit getClient() { return new ApiClient().getClient(ApiClient.setting("places_base_url")); }
}
