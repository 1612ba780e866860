// Stand-in for the Google Maps SDK's Polyline (play-services-maps): a line kept in its GoogleMap's list.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Polyline> owner;
    private final List<LatLng> points;
    private final int color;
    private final float width;

    public Polyline(List<Polyline> owner, PolylineOptions options) {
        this.owner = owner;
        points = new ArrayList<>(options.getPoints());
        color = options.getColor();
        width = options.getWidth();
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public void remove() {
        owner.remove(this);
    }
}
