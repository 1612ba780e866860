// Stand-in for the Google Maps SDK's TileOverlay (play-services-maps): kept in its GoogleMap's list.
package com.google.android.gms.maps.model;

import java.util.List;

public final class TileOverlay {
    private final List<TileOverlay> owner;
    private final TileProvider tileProvider;
    private int cacheClears;

    public TileOverlay(List<TileOverlay> owner, TileOverlayOptions options) {
        this.owner = owner;
        tileProvider = options.getTileProvider();
    }

    public TileProvider getTileProvider() {
        return tileProvider;
    }

    /** Tiles are fetched from the provider on demand here, so there is no cache; counts the calls. */
    public void clearTileCache() {
        cacheClears++;
    }

    public int getCacheClears() {
        return cacheClears;
    }

    public void remove() {
        owner.remove(this);
    }
}
