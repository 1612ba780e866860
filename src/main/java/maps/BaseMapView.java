package maps;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;

/** A MapView that hands its map out through a MapController. */
public class BaseMapView extends MapView {

    public BaseMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void getMapAsync(MapReadyCallback callback) {
        super.getMapAsync(map -> callback.onMapReady(new MapController(map)));
    }

    /** Callers passing a plain OnMapReadyCallback go through the MapReadyCallback path too. */
    @Override
    public void getMapAsync(OnMapReadyCallback callback) {
        getMapAsync((MapReadyCallback) controller -> callback.onMapReady(controller.getMap()));
    }
}
