/*
 * Middle step of the chain: once the point is saved, it exports stored locations from
 * LocationStore and passes them, with the pending payload, to a LocationArrayCallback.
 */
package ui;

import org.json.JSONObject;

import driver.location.CompletionCallback;
import driver.location.LocationStore;

class LocationSendCallback implements CompletionCallback {
    final LocationUpdateListener listener;
    final JSONObject locationObject;

    LocationSendCallback(LocationUpdateListener listener, JSONObject locationObject) {
        this.listener = listener;
        this.locationObject = locationObject;
    }

    @Override
    public void onComplete() {
        LocationStore.getInstance(this.listener.tripFragment.activity).exportLocations(new LocationArrayCallback(this));
    }
}
