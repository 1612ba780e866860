/*
 * Abstract overlay that also receives the Callbacks lifecycle. Subclasses supply a composition
 * context, a MarkerDragListener, four Function1 handlers, two Function3 factories and a Marker.
 */
package app.maps;

import androidx.compose.runtime.CompositionContext;

import com.google.android.gms.maps.model.Marker;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * Overlay definition.
 *
 */
public abstract class MapOverlay implements Callbacks {
    public abstract CompositionContext getLayout();

    public abstract MarkerDragListener getCamera();

    /**
     * The handlers and factories are raw function types, so their argument and result types are
     * not fixed here.
     */
    public abstract Function1 getOnTap();

    public abstract Function1 getOnMove();

    public abstract Function1 getOnRelease();

    public abstract Function1 getOnCancel();

    public abstract Function3 getContentFactory();

    public abstract Function3 getFooterFactory();

    public abstract Marker getProjection();
}
