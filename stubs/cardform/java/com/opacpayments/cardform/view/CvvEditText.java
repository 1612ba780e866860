// Stand-in for the opacpayments card form's CvvEditText (not served): 3 or 4 digits.
package com.opacpayments.cardform.view;

import android.content.Context;
import android.util.AttributeSet;

public class CvvEditText extends ErrorEditText {
    public CvvEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isValid() {
        return digits().matches("\\d{3,4}");
    }

    @Override
    public String getErrorMessage() {
        return digits().isEmpty() ? "CVV is required" : "CVV is invalid";
    }
}
