// Stand-in for the Google Maps SDK's CameraUpdate (play-services-maps): computes the new camera from the old one and the map size.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Move {
        CameraPosition apply(CameraPosition current, int widthPx, int heightPx, float density);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
