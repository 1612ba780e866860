package app.maps;

import com.google.android.gms.maps.model.IndoorBuilding;

/**
 * Indoor-map events: a building's level activated, the focused building changed.
 *
 */
public interface DragListener {
    void onDragPhaseChanged(IndoorBuilding phase);

    void onStop();

    /**
     * Static empty bodies that implementers can delegate to for each event.
     */
    abstract class ListenerDefaults {
        public static void onDragPhaseChanged(DragListener listener, IndoorBuilding phase) {
        }

        public static void onStop(DragListener listener) {
        }
    }
}
