/*
 * Button that sets its typeface from the bundled Roboto_Regular_0 asset at construction; the font
 * attribute is read from XML, but loadFont always loads the same asset.
 */
package com.zalranix.driver.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import app.utils2.Logger;

import app.ui.callbacks.StyleableIds;

public class MyFontButton extends Button {
    private Typeface typeface;
    public MyFontButton(Context context, AttributeSet attrs) {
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
     * The typeface field is per instance, so each button loads the asset once; an exception is
     * logged and returns false, leaving the default typeface in place.
     */
    private boolean loadFont(Context context, String fontName) {
        try {

            if(typeface == null){
                typeface = Typeface.createFromAsset(
                        context.getAssets(),
                        "fonts/Roboto_Regular_0.ttf");
            }
        } catch (Exception e) {
            Logger.logException("MyFontButton",e);
            return false;
        }

        setTypeface(typeface);

        return true;
    }
}
