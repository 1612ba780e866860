/*
 * Receives marker drags through one call per DragPhase change and one per new LatLng position.
 */
package app.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Marker drag events.
 *
 */
public abstract class MarkerDragListener {
    public abstract void onDragPhaseChanged(DragPhase phase);

    public abstract void onPositionChanged(LatLng position);
}
