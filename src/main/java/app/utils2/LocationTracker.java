package app.utils2;

import android.content.Context;
import android.location.Location;

import utils.LocationHelper;

/**
 * Location updates for a screen that calls refresh() when it starts and again when it is
 * destroyed: the first call starts the updates (the newest known fix is delivered at once), the
 * next stops them, and so on.
 */
public class LocationTracker {
    public interface Listener {
        void onLocationChanged(Location location);
    }

    private final LocationHelper helper;
    private Listener listener;
    private boolean running;

    public LocationTracker(Context context) {
        helper = new LocationHelper(context);
        helper.setLocationUpdateListener(location -> {
            if (listener != null) listener.onLocationChanged(location);
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void refresh() {
        if (running) {
            helper.stopLocationUpdates();
        } else {
            helper.startLocationUpdates();
            helper.getLastLocation(location -> {
                if (location != null && listener != null) listener.onLocationChanged(location);
            });
        }
        running = !running;
    }
}
