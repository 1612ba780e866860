/*
 * Holds one int set in a static block, so it is not a compile-time constant that callers inline.
 */
package app.resource.drawable;

public abstract class DrawableIds {
    public static final int ICON;

    static {
        ICON = 2131296270;
    }
}
