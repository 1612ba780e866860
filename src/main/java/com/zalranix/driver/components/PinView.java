package com.zalranix.driver.components;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** The entry field of a one-time code: digits only. */
public class PinView extends AppCompatEditText {
    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }
}
