// Stand-in for the Google Maps SDK's IndoorBuilding (play-services-maps): a building with indoor
// levels; this renderer draws no indoor maps, so none is ever focused.
package com.google.android.gms.maps.model;

public final class IndoorBuilding {
}
