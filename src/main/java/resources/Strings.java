/*
 * Named int aliases of R.string ids. Each constant holds exactly the id of the resource named
 * beside it, so renaming a string resource means changing its line here too, or the build fails.
 */
package resources;

import com.zalranix.captain.R;

/** The strings of the shift planner and ticket board screens (the app's R.string). */
public final class Strings {
    public static final int cityMissing = R.string.city_missing;
    public static final int cityOrDriverMissing = R.string.city_or_driver_missing;
    public static final int creatingRoute = R.string.creating_route;
    public static final int days = R.string.days;
    public static final int loadingMessage = R.string.loading_message;
    public static final int planner = R.string.planner;
    public static final int plannerSubtitle = R.string.planner_subtitle;
    public static final int subtitle = R.string.subtitle;
    public static final int title = R.string.title;
    public static final int topBarAction = R.string.top_bar_action;
    public static final int topBarTitle = R.string.top_bar_title;
    public static final int updatingRoute = R.string.updating_route;

    /**
     * Private constructor, since the class only holds constants.
     */
    private Strings() { }
}
