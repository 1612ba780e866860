// Stand-in for Play services' LocationRequest (play-services-location).
package com.google.android.gms.location;

public final class LocationRequest {
    private final int priority;
    private final long intervalMillis, minUpdateIntervalMillis, maxUpdateDelayMillis;
    private final float minUpdateDistanceMeters;
    private final boolean waitForAccurateLocation;

    private LocationRequest(Builder b) {
        priority = b.priority;
        intervalMillis = b.intervalMillis;
        minUpdateIntervalMillis = b.minUpdateIntervalMillis < 0 ? b.intervalMillis : b.minUpdateIntervalMillis;
        maxUpdateDelayMillis = b.maxUpdateDelayMillis;
        minUpdateDistanceMeters = b.minUpdateDistanceMeters;
        waitForAccurateLocation = b.waitForAccurateLocation;
    }

    public int getPriority() {
        return priority;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public long getMinUpdateIntervalMillis() {
        return minUpdateIntervalMillis;
    }

    public long getMaxUpdateDelayMillis() {
        return maxUpdateDelayMillis;
    }

    public float getMinUpdateDistanceMeters() {
        return minUpdateDistanceMeters;
    }

    public boolean isWaitForAccurateLocation() {
        return waitForAccurateLocation;
    }

    public static final class Builder {
        private final int priority;
        private final long intervalMillis;
        private long minUpdateIntervalMillis = -1, maxUpdateDelayMillis;
        private float minUpdateDistanceMeters;
        private boolean waitForAccurateLocation;

        /**
         * Neither argument is checked here, unlike the real builder, which rejects a negative
         * interval or a priority it does not know.
         */
        public Builder(int priority, long intervalMillis) {
            this.priority = priority;
            this.intervalMillis = intervalMillis;
        }

        public Builder setWaitForAccurateLocation(boolean wait) {
            waitForAccurateLocation = wait;
            return this;
        }

        public Builder setMinUpdateIntervalMillis(long millis) {
            minUpdateIntervalMillis = millis;
            return this;
        }

        public Builder setMaxUpdateDelayMillis(long millis) {
            maxUpdateDelayMillis = millis;
            return this;
        }

        public Builder setMinUpdateDistanceMeters(float meters) {
            minUpdateDistanceMeters = meters;
            return this;
        }

        public LocationRequest build() {
            return new LocationRequest(this);
        }
    }
}
