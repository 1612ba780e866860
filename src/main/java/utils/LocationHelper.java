/*
 * Wraps the platform LocationManager. startLocationUpdates registers one listener on the providers
 * present, deliver remembers each fix and passes it to the current listener, and
 * stopLocationUpdates removes that listener from every provider. getLastLocation picks the newest
 * of the remembered fix and each provider's last known one, and answers synchronously.
 */
package utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.OnSuccessListener;

import app.utils2.Logger;

/**
 * The device's location for the main screen: updates from the GPS and network providers go to the
 * listener while started, and getLastLocation answers with the newest fix known (or null).
 * Without location permission nothing is delivered.
 */
public class LocationHelper {
    public interface OnLocationUpdateListener {
        void onLocationChanged(Location location);
    }

    static final long INTERVAL_MS = 5000L;
    private final LocationManager locationManager;
    /**
     * A single listener object, so one removeUpdates call undoes every registration.
     */
    private final LocationListener locationListener = this::deliver;
    private OnLocationUpdateListener listener;
    private Location lastLocation;

    public LocationHelper(Context context) {
        // The application context keeps the helper from holding an activity.
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationUpdateListener(OnLocationUpdateListener listener) {
        this.listener = listener;
    }

    public void startLocationUpdates() {
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                // requestLocationUpdates throws IllegalArgumentException for a provider the device
                // lacks, so absent ones are skipped.
                if (locationManager.getAllProviders().contains(provider)) {
                    locationManager.requestLocationUpdates(provider, INTERVAL_MS, 0f, locationListener, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            // A refused permission stops the loop at that provider, so if GPS is refused first,
            // network is left unregistered too.
            Logger.logException("LocationHelper", e);
        }
    }

    public void stopLocationUpdates() {
        locationManager.removeUpdates(locationListener);
    }

    public void getLastLocation(OnSuccessListener<Location> callback) {
        Location newest = lastLocation;
        try {
            for (String provider : locationManager.getAllProviders()) {
                Location l = locationManager.getLastKnownLocation(provider);
                // Newest by fix time; equal times keep the earlier pick.
                if (l != null && (newest == null || l.getTime() > newest.getTime())) newest = l;
            }
        } catch (SecurityException e) {
            Logger.logException("LocationHelper", e);
        }
        callback.onSuccess(newest);
    }

    private void deliver(Location location) {
        lastLocation = location;
        if (listener != null) listener.onLocationChanged(location);
    }
}
