/*
 * Specialises the one-field prompt with wallet texts and decimal input. Apply parses the trimmed
 * text and hands the number to onAmountSubmitted, Cancel dismisses, and onClose adds nothing on
 * dismiss.
 */
package com.zalranix.driver.components;

import android.content.Context;
import android.widget.EditText;

import com.zalranix.captain.R;

/** Asks for a wallet amount; a number is handed over, anything else marks the field. */
public abstract class AmountDialog extends EditTextDialog {
    public AmountDialog(Context context) {
        super(context, context.getString(R.string.text_wallet), context.getString(R.string.text_apply),
                context.getString(R.string.text_cancel), context.getString(R.string.text_plz_enter_amount), true);
        setupInput();
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onNegativeClick() {
        dismiss();
    }

    @Override
    public void onPositiveClick(EditText editText) {
        try {
            // Blank or non-numeric text such as 12a throws NumberFormatException and marks the
            // field. No range check is made here, so 0 is passed on, and the dialog is not
            // dismissed in either case.
            onAmountSubmitted(Double.parseDouble(editText.getText().toString().trim()));
        } catch (NumberFormatException e) {
            editText.setError(getContext().getString(R.string.error_enter_valid_amount));
        }
    }

    public abstract void onAmountSubmitted(double amount);
}
