package com.zalranix.driver.components;

import android.content.Context;
import android.util.AttributeSet;

/** A TextView in the app's medium font (assets/fonts/Roboto_Medium.ttf). */
public class MyFontTextViewMedium extends MyFontTextView {
    public MyFontTextViewMedium(Context context, AttributeSet attrs) {
        super(context, attrs, "fonts/Roboto_Medium.ttf");
    }
}
