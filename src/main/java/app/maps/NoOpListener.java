/*
 * Singleton DragListener whose two methods delegate to ListenerDefaults, passing itself and, where
 * given, the IndoorBuilding argument. The private constructor leaves INSTANCE as the single shared
 * object.
 */
package app.maps;

import com.google.android.gms.maps.model.IndoorBuilding;

public final class NoOpListener implements DragListener {
    public static final NoOpListener INSTANCE = new NoOpListener();

    private NoOpListener() {
    }

    @Override
    public void onDragPhaseChanged(IndoorBuilding phase) {
        ListenerDefaults.onDragPhaseChanged(this, phase);
    }

    @Override
    public void onStop() {
        ListenerDefaults.onStop(this);
    }
}
