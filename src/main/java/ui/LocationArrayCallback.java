/*
 * Last step of the location upload chain: the exported location array is stored under "location"
 * in the pending payload, which then goes to TripFragment.unsubscribeTripDb; a JSON error is only
 * logged.
 */
package ui;

import org.json.JSONArray;
import org.json.JSONException;

import driver.location.JsonCallback;

import app.utils2.Logger;

class LocationArrayCallback implements JsonCallback {
    final LocationSendCallback locationSendCallback;

    LocationArrayCallback(LocationSendCallback callback) {
        this.locationSendCallback = callback;
    }

    @Override
    public void onResult(JSONArray result) {
        try {
            this.locationSendCallback.locationObject.put("location", result);
            TripFragment.unsubscribeTripDb(this.locationSendCallback.listener.tripFragment, this.locationSendCallback.locationObject);
        } catch (JSONException e) {
            Logger.logException(this.locationSendCallback.listener.tripFragment.tag, e);
        }
    }
}
