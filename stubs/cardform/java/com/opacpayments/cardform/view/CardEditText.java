// Stand-in for the opacpayments card form's CardEditText (not served): a card number field, valid
// with 12-19 digits passing the Luhn check.
package com.opacpayments.cardform.view;

import android.content.Context;
import android.util.AttributeSet;

public class CardEditText extends ErrorEditText {
    public CardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isValid() {
        String n = digits();
        if (!n.matches("\\d{12,19}")) return false;
        int sum = 0;
        for (int i = n.length() - 1, k = 0; i >= 0; i--, k++) {
            int d = n.charAt(i) - '0';
            if (k % 2 == 1 && (d *= 2) > 9) d -= 9;
            sum += d;
        }
        return sum % 10 == 0;
    }

    @Override
    public String getErrorMessage() {
        return digits().isEmpty() ? "Card number is required" : "Card number is invalid";
    }
}
