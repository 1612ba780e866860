package resources;

import com.zalranix.captain.R;

/** The layouts the hand-written view bindings inflate (the app's R.layout). */
public final class Layouts {
    public static final int cardDetailsLayout = R.layout.card_details;
    public static final int formLayout = R.layout.form_layout;
    public static final int shimmerDetailsLayout = R.layout.shimmer_details;
    public static final int webViewLayout = R.layout.web_view;

    private Layouts() { }
}
