/*
 * Holds the string-resource ids of the drawer rows' titles as int constants. They are ids, not
 * text, and a Context or Resources must resolve them before they can be shown.
 */
package drawer;

import com.zalranix.captain.R;

/** The titles of the shift home drawer's rows (the app's R.string). */
public final class Strings {
    public static final int firstDrawerItem = R.string.first_drawer_item;
    public static final int secondDrawerItem = R.string.second_drawer_item;
    public static final int thirdDrawerItem = R.string.third_drawer_item;
    public static final int fourthDrawerItem = R.string.fourth_drawer_item;
    public static final int fifthDrawerItem = R.string.fifth_drawer_item;
    public static final int sixthDrawerItem = R.string.sixth_drawer_item;
    public static final int seventhDrawerItem = R.string.seventh_drawer_item;
    public static final int eighthDrawerItem = R.string.eighth_drawer_item;
    public static final int ninthDrawerItem = R.string.ninth_drawer_item;
    public static final int optionalDrawerItem = R.string.optional_drawer_item;

    /**
     * A private constructor, so the class holds only constants and is never instantiated.
     */
    private Strings() { }
}
