// Stand-in for the opacpayments card form's ExpirationDateEditText (not served): MM/YY (or MMYY,
// MM/YYYY), valid for this month or later.
package com.opacpayments.cardform.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Calendar;

public class ExpirationDateEditText extends ErrorEditText {
    public ExpirationDateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private String plain() {
        return getText().toString().replaceAll("[\\s/]", "");
    }

    /** The two-digit month, or "" while incomplete. */
    public String getMonth() {
        String s = plain();
        return s.length() >= 2 ? s.substring(0, 2) : "";
    }

    /** The year as typed (two or four digits), or "" while incomplete. */
    public String getYear() {
        String s = plain();
        return s.length() == 4 || s.length() == 6 ? s.substring(2) : "";
    }

    @Override
    public boolean isValid() {
        String m = getMonth(), y = getYear();
        if (!m.matches("\\d{2}") || !y.matches("\\d{2}|\\d{4}")) return false;
        int month = Integer.parseInt(m), year = Integer.parseInt(y) + (y.length() == 2 ? 2000 : 0);
        Calendar now = Calendar.getInstance();
        return month >= 1 && month <= 12 && year * 12 + month >= now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
    }

    @Override
    public String getErrorMessage() {
        return plain().isEmpty() ? "Expiration date is required" : "Expiration date is invalid";
    }
}
