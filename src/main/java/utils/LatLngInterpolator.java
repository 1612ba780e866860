/*
 * Positions for animating a marker: Linear blends latitude and longitude directly, and Spherical
 * moves along the great circle by spherical linear interpolation of unit vectors.
 */
package utils;

import com.google.android.gms.maps.model.LatLng;

/** A point between two positions for a moving marker: fraction 0 is a, 1 is b. */
public interface LatLngInterpolator {
    LatLng interpolate(float fraction, LatLng a, LatLng b);

    /** Straight in latitude and longitude, crossing the 180th meridian the short way. */
    class Linear implements LatLngInterpolator {
        @Override
        public LatLng interpolate(float fraction, LatLng a, LatLng b) {
            double lat = (b.latitude - a.latitude) * fraction + a.latitude;
            double lngDelta = b.longitude - a.longitude;
            // Takes the short way round: a at 170 and b at -170 give a delta of -340, turned into
            // 20, so fraction 0.5 lands on the 180th meridian rather than 0.
            if (Math.abs(lngDelta) > 180) lngDelta -= Math.signum(lngDelta) * 360;
            double lng = lngDelta * fraction + a.longitude;
            return new LatLng(lat, lng);
        }
    }

    /** Along the great circle between the two positions. */
    class Spherical implements LatLngInterpolator {
        @Override
        public LatLng interpolate(float fraction, LatLng from, LatLng to) {
            double fromLat = Math.toRadians(from.latitude), fromLng = Math.toRadians(from.longitude);
            double toLat = Math.toRadians(to.latitude), toLng = Math.toRadians(to.longitude);
            double cosFromLat = Math.cos(fromLat), cosToLat = Math.cos(toLat);
            // Haversine central angle between the two points, in radians.
            double angle = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin((fromLat - toLat) / 2), 2)
                    + cosFromLat * cosToLat * Math.pow(Math.sin((fromLng - toLng) / 2), 2)));
            // Near-identical points would divide by a near-zero sine below, so the start point is
            // returned.
            if (angle < 1e-6) return new LatLng(from.latitude, from.longitude);
            double sinAngle = Math.sin(angle);
            // Slerp weights: fraction 0 gives a=1 and b=0, and so from; fraction 1 gives to.
            double a = Math.sin((1 - fraction) * angle) / sinAngle;
            double b = Math.sin(fraction * angle) / sinAngle;
            double x = a * cosFromLat * Math.cos(fromLng) + b * cosToLat * Math.cos(toLng);
            double y = a * cosFromLat * Math.sin(fromLng) + b * cosToLat * Math.sin(toLng);
            double z = a * Math.sin(fromLat) + b * Math.sin(toLat);
            return new LatLng(Math.toDegrees(Math.atan2(z, Math.sqrt(x * x + y * y))), Math.toDegrees(Math.atan2(y, x)));
        }
    }
}
