package utils;

/**
 * Smooths location fixes with a one-dimensional Kalman filter per coordinate: each fix pulls the
 * estimate toward it by how its accuracy compares with the estimate's, and the estimate's
 * uncertainty grows with time at the given speed (metres per second).
 */
public class LocationFilter {
    private static final float MIN_ACCURACY = 1f;
    private final float metresPerSecond;
    private long timeMillis;
    private double latitude;
    private double longitude;
    /** Squared uncertainty in metres; negative until the first fix. */
    private double variance = -1;

    public LocationFilter(float metresPerSecond) {
        this.metresPerSecond = metresPerSecond;
    }

    public void process(double lat, double lng, float accuracy, long time) {
        if (accuracy < MIN_ACCURACY) accuracy = MIN_ACCURACY;
        if (variance < 0) {
            timeMillis = time;
            latitude = lat;
            longitude = lng;
            variance = accuracy * accuracy;
            return;
        }
        long elapsed = time - timeMillis;
        if (elapsed > 0) {
            variance += elapsed * metresPerSecond * metresPerSecond / 1000;
            timeMillis = time;
        }
        double gain = variance / (variance + accuracy * accuracy);
        latitude += gain * (lat - latitude);
        longitude += gain * (lng - longitude);
        variance = (1 - gain) * variance;
    }

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public float getAccuracy() { return (float) Math.sqrt(variance); }
}
