// Stand-in for the opacpayments card form's CardholderNameEditText (not served).
package com.opacpayments.cardform.view;

import android.content.Context;
import android.util.AttributeSet;

public class CardholderNameEditText extends ErrorEditText {
    public CardholderNameEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isValid() {
        String name = getText().toString().trim();
        return !name.isEmpty() && name.length() <= 255;
    }

    @Override
    public String getErrorMessage() {
        return "Cardholder name is required";
    }
}
