// Stand-in for the Facebook SDK's AccessTokenTracker (facebook-core): tracks from construction on.
package com.facebook;

/**
 * Registers in AccessToken's shared list, read by setCurrentAccessToken instead of a broadcast.
 */
public abstract class AccessTokenTracker {
    private boolean tracking;

    public AccessTokenTracker() {
        startTracking();
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    public void startTracking() {
        synchronized (AccessToken.TRACKERS) {
            if (!tracking) AccessToken.TRACKERS.add(this);
        }
        tracking = true;
    }

    public void stopTracking() {
        synchronized (AccessToken.TRACKERS) {
            AccessToken.TRACKERS.remove(this);
        }
        tracking = false;
    }

    public boolean isTracking() {
        return tracking;
    }
}
