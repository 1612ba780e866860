package maps;

/** Called once the map behind a BaseMapView is ready, with its controller. */
public interface MapReadyCallback {
    void onMapReady(MapController controller);
}
