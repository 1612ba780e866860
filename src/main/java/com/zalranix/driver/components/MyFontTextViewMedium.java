package com.zalranix.driver.components;

import android.content.Context;
import android.util.AttributeSet;

/** A TextView in the app's medium font (assets/fonts/uber_move_medium.ttf). */
public class MyFontTextViewMedium extends MyFontTextView {
    public MyFontTextViewMedium(Context context, AttributeSet attrs) {
        super(context, attrs, "fonts/uber_move_medium.ttf");
    }
}
