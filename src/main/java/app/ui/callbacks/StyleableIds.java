package app.ui.callbacks;

import com.zalranix.captain.R;

/** The attribute sets the app's custom views read (declared in res/values/attrs.xml). */
public final class StyleableIds {
    /** [0] the font name. */
    public static final int[] fontTextView = R.styleable.fontTextView;
    /** [0] bottom, [1] left, [2] right, [3] top drawable. */
    public static final int[] compoundDrawables = R.styleable.compoundDrawables;
    /** The circular progress view's attributes, in the order CustomCircularProgressView reads them. */
    public static final int[] circularProgressView = R.styleable.circularProgressView;
}
