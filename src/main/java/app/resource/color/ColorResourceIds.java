/*
 * Holds one int set in a static block, so it is not a compile-time constant that callers inline.
 */
package app.resource.color;

public abstract class ColorResourceIds {
    public static final int PRIMARY_COLOR;

    static {
        PRIMARY_COLOR = 2130771980;
    }
}
