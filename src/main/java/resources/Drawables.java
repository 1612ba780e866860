package resources;

import com.zalranix.captain.R;

/** The icons of the shift screens (the app's R.drawable). */
public final class Drawables {
    public static final int back = R.drawable.back;
    public static final int ic_back = R.drawable.ic_back;
    public static final int ic_days = R.drawable.ic_days;
    public static final int topBarActionIcon = R.drawable.top_bar_action_icon;

    private Drawables() { }
}
