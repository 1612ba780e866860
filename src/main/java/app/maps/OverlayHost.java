/*
 * Abstract host given to overlays. It receives the Callbacks lifecycle and supplies a Polygon and
 * a raw Function1 tap handler.
 */
package app.maps;

import com.google.android.gms.maps.model.Polygon;

import kotlin.jvm.functions.Function1;

/**
 * Host interface exposed to overlays.
 *
 */
public abstract class OverlayHost implements Callbacks {
    public abstract Polygon getProjection();

    public abstract Function1 getOnTap();
}
