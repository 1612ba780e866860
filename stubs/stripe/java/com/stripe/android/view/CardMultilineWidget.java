// Stand-in for Stripe's CardMultilineWidget (stripe-android): three plain fields (number, MM/YY,
// CVC) checked the way the real widget does (Luhn, a month not yet past, 3-4 digit CVC).
package com.stripe.android.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.stripe.android.model.PaymentMethodCreateParams;

import java.util.Calendar;
import java.util.Locale;

public class CardMultilineWidget extends LinearLayout {
    private final EditText number, expiry, cvc;

    public CardMultilineWidget(Context context) {
        this(context, null);
    }

    public CardMultilineWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        number = field(context, "Card number");
        expiry = field(context, "MM/YY");
        // There is no postal code field, which Stripe's widget shows by default.
        cvc = field(context, "CVC");
    }

    private EditText field(Context context, String hint) {
        EditText e = new EditText(context);
        e.setHint(hint);
        e.setInputType(InputType.TYPE_CLASS_NUMBER);
        addView(e);
        return e;
    }

    public void setCardNumber(String cardNumber) {
        number.setText(cardNumber);
    }

    public void setExpiryDate(int month, int year) {
        expiry.setText(String.format(Locale.ROOT, "%02d/%02d", month, year % 100));
    }

    public void setCvcCode(String cvcCode) {
        cvc.setText(cvcCode);
    }

    public boolean validateAllFields() {
        // Stripe's widget also marks each invalid field as an error; this stub only returns the
        // result.
        return getPaymentMethodCard() != null;
    }

    /** The entered card, or null while a field is invalid. */
    public PaymentMethodCreateParams.Card getPaymentMethodCard() {
        String n = number.getText().toString().replaceAll("[ -]", "");
        String c = cvc.getText().toString().trim();
        String[] mmyy = expiry.getText().toString().trim().split("/");
        if (!n.matches("\\d{13,19}") || !luhn(n) || !c.matches("\\d{3,4}") || mmyy.length != 2
                || !mmyy[0].matches("\\d{1,2}") || !mmyy[1].matches("\\d{2}")) return null;
        int month = Integer.parseInt(mmyy[0]), year = 2000 + Integer.parseInt(mmyy[1]);
        Calendar now = Calendar.getInstance();
        int thisMonth = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
        if (month < 1 || month > 12 || year * 12 + month < thisMonth) return null;
        return new PaymentMethodCreateParams.Card(n, month, year, c);
    }

    private static boolean luhn(String digits) {
        int sum = 0;
        for (int i = digits.length() - 1, k = 0; i >= 0; i--, k++) {
            int d = digits.charAt(i) - '0';
            if (k % 2 == 1 && (d *= 2) > 9) d -= 9;
            sum += d;
        }
        return sum % 10 == 0;
    }
}
