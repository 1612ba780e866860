// Stand-in for the Google Places SDK's Places (com.google.android.libraries.places): the client it
// creates asks the app's server replacement (string resource places_base_url) instead of Google.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {
    private static String apiKey;

    private Places() {
    }

    public static synchronized void initialize(Context context, String key) {
        if (key == null || key.isEmpty()) throw new IllegalArgumentException("API Key must not be null or empty.");
        apiKey = key;
    }

    public static synchronized boolean isInitialized() {
        return apiKey != null;
    }

    public static synchronized PlacesClient createClient(Context context) {
        if (apiKey == null) throw new IllegalStateException("Places must be initialized first.");
        return new PlacesClient(context.getApplicationContext());
    }
}
