package com.zalranix.driver.components;

import android.content.Context;
import android.util.AttributeSet;

/** A TextView in the app's title font (assets/fonts/Roboto_Bold.ttf, as MyAppTitleFontTextView). */
public class MyTitleFontTextView extends MyFontTextView {
    public MyTitleFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs, "fonts/Roboto_Bold.ttf");
    }
}
