/*
 * Material text input that, at construction, sets its typeface from the bundled Roboto_Regular_0
 * asset and places four optional compound drawables read from XML; the font attribute is read, but
 * the asset path is fixed.
 */
package com.zalranix.driver.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

import app.utils2.Logger;

import app.ui.callbacks.StyleableIds;

public class MyFontEdittextView extends TextInputEditText {
    private Typeface typeface;
    public MyFontEdittextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
        applyCompoundDrawables(context,attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray attrArray = context.obtainStyledAttributes(attrs, StyleableIds.fontTextView);
        String fontName = attrArray.getString(0);
        loadFont(context, fontName);
        attrArray.recycle();
    }

    /**
     * The typeface is cached per instance, so the asset is loaded once per view; on failure the
     * error is logged, false is returned and the default typeface stays.
     */
    private boolean loadFont(Context context, String fontName) {
        try {
            if(typeface == null){
                typeface = Typeface.createFromAsset(
                        context.getAssets(),
                        "fonts/Roboto_Regular_0.ttf");
            }
        } catch (Exception e) {
            Logger.logException("MyFontEdittextView",e);
            return false;
        }

        setTypeface(typeface);

        return true;
    }

    /**
     * Reads the drawables by position in StyleableIds.compoundDrawables (0 bottom, 1 left, 2
     * right, 3 top) and sets them relative to text direction, so the left one is the start
     * drawable and appears on the right in right-to-left layouts. A side with no drawable gets
     * null and shows nothing, and intrinsic bounds keep each drawable at its own size.
     */
    void applyCompoundDrawables(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.compoundDrawables);

            Drawable drawableLeft = typedArray.getDrawable(1);
            Drawable drawableRight = typedArray.getDrawable(2);
            Drawable drawableBottom = typedArray.getDrawable(0);
            Drawable drawableTop = typedArray.getDrawable(3);
            setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeft, drawableTop, drawableRight, drawableBottom);

            typedArray.recycle();
        }
    }
}
