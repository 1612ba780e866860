/*
 * Autocomplete field that sets its typeface from the bundled Roboto_Regular_0 asset at
 * construction; the font attribute is read from XML, but the asset path in loadFont is fixed.
 */
package com.zalranix.driver.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import app.utils2.Logger;

import app.ui.callbacks.StyleableIds;

public class MyFontAutocompleteView extends AutoCompleteTextView {
    private Typeface typeface;

    public MyFontAutocompleteView(Context context, AttributeSet attrs) {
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
     * The cached typeface belongs to this instance, so the asset is loaded once per view; if
     * loading throws, the error is logged, false is returned and the field keeps its default
     * typeface.
     */
    private boolean loadFont(Context context, String fontName) {
        try {
            if(typeface == null){
                typeface = Typeface.createFromAsset(
                        context.getAssets(),
                        "fonts/Roboto_Regular_0.ttf");
            }
        } catch (Exception e) {
            Logger.logException("MyFontAutocompleteView",e);
            return false;
        }

        setTypeface(typeface);

        return true;
    }
}
