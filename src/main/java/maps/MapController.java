/*
 * Wraps a GoogleMap for callers that need relative zooms and one switch for all gestures.
 * animateCamera rebuilds the current camera with the new zoom and animates to it. UiSettings is an
 * inner view over the map's own settings.
 */
package maps;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

/** The GoogleMap of a BaseMapView, as CustomEventMapView drives it. */
public class MapController {
    private final GoogleMap map;

    public MapController(GoogleMap map) {
        this.map = map;
    }

    public GoogleMap getMap() {
        return map;
    }

    /** Zooms from the current camera, kept within the map's zoom levels 2 to 21. */
    public void animateCamera(CameraUpdates update, int durationMs, GoogleMap.CancelableCallback callback) {
        CameraPosition current = map.getCameraPosition();
        // For example, zoom 20.5 plus zoomIn's +1 gives 21.5, which is clamped to 21; the target,
        // tilt and bearing stay as they were.
        float zoom = Math.max(2f, Math.min(21f, current.zoom + update.zoomDelta));
        map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(current.target, zoom, current.tilt, current.bearing)), durationMs, callback);
    }

    public UiSettings getUiSettings() {
        // A new inner object on each call. It holds no state and reads and writes the map's
        // settings directly.
        return new UiSettings();
    }

    /** Map gestures switched on and off together. */
    public class UiSettings {
        public boolean areGesturesEnabled() {
            com.google.android.gms.maps.UiSettings settings = map.getUiSettings();
            // True only when scroll, zoom, rotate and tilt gestures are all on; any one of them
            // off makes it false.
            return settings.isScrollGesturesEnabled() && settings.isZoomGesturesEnabled()
                    && settings.isRotateGesturesEnabled() && settings.isTiltGesturesEnabled();
        }

        public void setGesturesEnabled(boolean enabled) {
            map.getUiSettings().setAllGesturesEnabled(enabled);
        }
    }
}
