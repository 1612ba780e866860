// Stand-in for the Google Maps SDK's CameraUpdateFactory (play-services-maps); needs no Play services.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((cur, w, h, d) -> position);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate((cur, w, h, d) -> new CameraPosition(latLng, zoom, cur.tilt, cur.bearing));
    }

    /** Fits the bounds into the map less padding on each side, as the real one does; throws while the map has no size. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((cur, w, h, d) -> {
            if (w <= 0 || h <= 0) {
                throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0. Most likely, layout has not yet occured for the map view.");
            }
            double availW = Math.max(1, w - 2 * padding) / d, availH = Math.max(1, h - 2 * padding) / d;
            // A box that crosses the antimeridian gives a negative span here, so width sets no
            // limit and only height picks the zoom, unlike the real factory, which measures such a
            // span eastward across 180°.
            double lngFrac = (bounds.northeast.longitude - bounds.southwest.longitude) / 360.0;
            double latFrac = (mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude)) / (2 * Math.PI);
            double zoomW = lngFrac > 0 ? log2(availW / 256.0 / lngFrac) : 21;
            double zoomH = latFrac > 0 ? log2(availH / 256.0 / latFrac) : 21;
            float zoom = (float) Math.max(2, Math.min(21, Math.min(zoomW, zoomH)));
            return new CameraPosition(bounds.getCenter(), zoom, 0f, 0f);
        });
    }

    private static double mercatorY(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 * Math.log((1 + s) / (1 - s));
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
