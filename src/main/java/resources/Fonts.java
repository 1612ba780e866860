package resources;

import com.zalranix.captain.R;

/** The fonts of the shift screens: main for text, bold for titles (the app's R.font). */
public final class Fonts {
    public static final int main = R.font.text_font;
    public static final int bold = R.font.title_font;
    public static final int notification = R.font.icon_font;

    private Fonts() { }
}
