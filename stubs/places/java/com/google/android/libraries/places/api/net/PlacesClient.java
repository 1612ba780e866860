// Stand-in for the Google Places SDK's PlacesClient, backed by the app's server replacement: base URL
// from the string resource places_base_url, then
//   GET {base}place/autocomplete?input=..&sessiontoken=..[&components=country:om|..][&locationbias=rectangle:swLat,swLng|neLat,neLng]
//     -> {"predictions":[{"place_id","description","main_text","secondary_text"}]}
//   GET {base}place/details?place_id=..&fields=id,name,lat_lng[&sessiontoken=..]
//     -> {"result":{"place_id","name","address","lat","lng"}}
// A non-2xx answer or a network error fails the task.
package com.google.android.libraries.places.api.net;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * In the SDK PlacesClient is an interface that also offers findCurrentPlace and fetchPhoto; this
 * is a concrete class with only these two lookups, sent as plain HTTP on a shared cached thread
 * pool, and no API key goes with them.
 */
public class PlacesClient {
    private static final ExecutorService IO = Executors.newCachedThreadPool();
    private final Context context;

    public PlacesClient(Context context) {
        this.context = context;
    }

    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        return call(() -> {
            Uri.Builder uri = base().appendEncodedPath("place/autocomplete").appendQueryParameter("input", request.query);
            if (request.sessionToken != null) uri.appendQueryParameter("sessiontoken", request.sessionToken.toString());
            if (!request.countries.isEmpty()) {
                List<String> parts = new ArrayList<>();
                for (String c : request.countries) parts.add("country:" + c.toLowerCase(Locale.ROOT));
                uri.appendQueryParameter("components", String.join("|", parts));
            }
            if (request.locationBias instanceof RectangularBounds) {
                RectangularBounds b = (RectangularBounds) request.locationBias;
                uri.appendQueryParameter("locationbias", "rectangle:" + b.getSouthwest().latitude + "," + b.getSouthwest().longitude
                        + "|" + b.getNortheast().latitude + "," + b.getNortheast().longitude);
            }
            JSONArray items = get(uri).getJSONArray("predictions");
            List<AutocompletePrediction> predictions = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject p = items.getJSONObject(i);
                predictions.add(new AutocompletePrediction(p.getString("place_id"), p.optString("description"),
                        p.optString("main_text"), p.optString("secondary_text"), request.query));
            }
            return new FindAutocompletePredictionsResponse(predictions);
        });
    }

    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        return call(() -> {
            Uri.Builder uri = base().appendEncodedPath("place/details").appendQueryParameter("place_id", request.placeId);
            List<String> fields = new ArrayList<>();
            for (Place.Field f : request.fields) fields.add(f.name().toLowerCase(Locale.ROOT));
            uri.appendQueryParameter("fields", String.join(",", fields));
            if (request.sessionToken != null) uri.appendQueryParameter("sessiontoken", request.sessionToken.toString());
            JSONObject r = get(uri).getJSONObject("result");
            LatLng latLng = r.has("lat") && r.has("lng") ? new LatLng(r.getDouble("lat"), r.getDouble("lng")) : null;
            return new FetchPlaceResponse(new Place(r.getString("place_id"), r.optString("name", null), r.optString("address", null), latLng));
        });
    }

    private Uri.Builder base() {
        int id = context.getResources().getIdentifier("places_base_url", "string", context.getPackageName());
        if (id == 0) throw new IllegalStateException("string resource places_base_url is missing");
        String base = context.getString(id);
        return Uri.parse(base.endsWith("/") ? base : base + "/").buildUpon();
    }

    private static JSONObject get(Uri.Builder uri) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
        try {
            c.setConnectTimeout(15000);
            c.setReadTimeout(15000);
            int code = c.getResponseCode();
            if (code < 200 || code > 299) throw new IOException("HTTP " + code + " from " + uri.build());
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                return new JSONObject(out.toString("UTF-8"));
            }
        } finally {
            c.disconnect();
        }
    }

    /**
     * The task fails with whatever the work threw (IOException, JSONException,
     * IllegalStateException), not with the ApiException carrying a status code that the SDK
     * reports, so callers that cast to ApiException will not match.
     */
    private static <T> Task<T> call(Callable<T> work) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        IO.execute(() -> {
            try {
                source.setResult(work.call());
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }
}
