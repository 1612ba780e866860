/*
 * Text view that sets its typeface from the bundled Roboto_Bold asset at construction; the font
 * attribute is read from XML, but loadFont always uses the fixed asset path.
 */
package com.zalranix.driver.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import app.utils2.Logger;

import app.ui.callbacks.StyleableIds;

public class MyAppTitleFontTextView extends TextView {
    private Typeface typeface;
    public MyAppTitleFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray attrArray = context.obtainStyledAttributes(attrs, StyleableIds.fontTextView);
        String fontName = attrArray.getString(0);
        loadFont(context, fontName);
        attrArray.recycle();
    }

    /**
     * The typeface is cached per instance, so each view loads the asset once; on failure the error
     * is logged, false is returned and the default typeface stays.
     */
    private boolean loadFont(Context context, String fontName) {
        try {
            if(typeface == null){
                typeface = Typeface.createFromAsset(
                        context.getAssets(),
                        "fonts/Roboto_Bold.ttf");
            }
        } catch (Exception e) {
            Logger.logException("MyAppTitleFontTextView",e);
            return false;
        }

        setTypeface(typeface);

        return true;
    }
}
