/*
 * Starts a location upload for a TripFragment: when its completion callback fires, it asks the
 * activity's location tracker for the last location and, if there is one, builds a JSON payload.
 * While the socket is connected it saves the point in LocationStore with a LocationSendCallback,
 * which leads on to LocationArrayCallback and TripFragment.unsubscribeTripDb.
 */
package ui;

import android.location.Location;

import com.google.android.gms.tasks.OnSuccessListener;

import driver.location.CompletionCallback;
import driver.location.LocationStore;

import app.utils2.Logger;
import app.utils2.SocketConnectionManager;

import org.json.JSONException;
import org.json.JSONObject;

class LocationUpdateListener implements CompletionCallback {
    final TripFragment tripFragment;

    LocationUpdateListener(TripFragment tripFragment) {
        this.tripFragment = tripFragment;
    }

    // Stores the location; while the socket is connected it is also queued for sending
    private void updateLocation(Location location) {
        // A null result also overwrites the activity's stored location.
        this.tripFragment.activity.location = location;
        if (location != null) {
            JSONObject locationObject = new JSONObject();
            try {
                locationObject.put("provider_id", this.tripFragment.activity.session.getProviderId());
                locationObject.put("token", this.tripFragment.activity.session.getSessionToken());
                locationObject.put("latitude", String.valueOf(location.getLatitude()));
                locationObject.put("longitude", String.valueOf(location.getLongitude()));
                // Bearing is sent as a fixed 0.
                locationObject.put("bearing", 0);
                locationObject.put("trip_id", this.tripFragment.activity.session.getTripId());
                // Sends 0 when the session holds no location unique id.
                locationObject.put("location_unique_id", this.tripFragment.activity.session.hasLocationUniqueId() ? this.tripFragment.activity.session.getLocationUniqueId() : 0);
                if (SocketConnectionManager.getInstance().isConnected()) {
                    LocationStore.getInstance(this.tripFragment.activity).saveLocation(location.getLatitude(), location.getLongitude(), this.tripFragment.activity.session.getLocationUniqueId(), new LocationSendCallback(this, locationObject));
                }
            } catch (JSONException e) {
                Logger.logException(this.tripFragment.tag, e);
            }
        }
    }

    @Override
    public void onComplete() {
        this.tripFragment.activity.locationTracker.getLastLocation((OnSuccessListener<Location>) location -> updateLocation(location));
    }
}
