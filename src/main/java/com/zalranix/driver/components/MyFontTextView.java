package com.zalranix.driver.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import app.utils2.Logger;

/** A TextView in the app's regular font (assets/fonts/Roboto_Regular_0.ttf); a missing font is logged and the default kept. */
public class MyFontTextView extends TextView {
    public MyFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, "fonts/Roboto_Regular_0.ttf");
    }

    MyFontTextView(Context context, AttributeSet attrs, String fontAsset) {
        super(context, attrs);
        try {
            setTypeface(Typeface.createFromAsset(context.getAssets(), fontAsset));
        } catch (Exception e) {
            Logger.logException(getClass().getSimpleName(), e);
        }
    }
}
