// Stand-in for the opacpayments card form's ErrorEditText (com.opacpayments.cardform, not served):
// an EditText that knows whether its content is valid and the message to show when it is not.
package com.opacpayments.cardform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public abstract class ErrorEditText extends EditText {
    public ErrorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected String digits() {
        return getText().toString().replaceAll("[\\s-]", "");
    }

    public abstract boolean isValid();

    public abstract String getErrorMessage();
}
