/*
 * Holds two ints set in a static block, so as blank finals they are not inlined into callers.
 */
package app.resource.drawable;

public abstract class ColorIds {
    public static final int FIRST_COLOR;
    public static final int SECOND_COLOR;

    static {
        FIRST_COLOR = 2131099866;
        SECOND_COLOR = 2131100951;
    }
}
