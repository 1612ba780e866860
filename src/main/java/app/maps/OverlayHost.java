package app.maps;

import bb.q_2;

import kotlin.jvm.functions.Function1;

/**
 * Host interface exposed to overlays.
 *
 */
public abstract class OverlayHost implements Callbacks {
    /**
     * The Callbacks lifecycle methods stay abstract; concrete hosts implement them alongside
     * these.
     */
    public abstract q_2 getProjection();

    public abstract Function1 getOnTap();
}
