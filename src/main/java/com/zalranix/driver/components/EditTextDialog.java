package com.zalranix.driver.components;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.zalranix.captain.R;

/**
 * A one-field prompt (VerifyPasswordDialog's layout without its forgot-password link): the
 * positive button hands over the field, the negative one reports itself, onClose runs on dismiss.
 */
public abstract class EditTextDialog extends VerifyPasswordDialog {
    public EditTextDialog(Context context, String title, String positiveText, String negativeText, String hint, boolean plainText) {
        super(context, title, positiveText, negativeText, hint, plainText);
        findViewById(R.id.tvProfileForgotPassword).setVisibility(View.GONE);
        setOnDismissListener(dialog -> onClose());
    }

    /** The field takes a decimal amount. */
    public void setupInput() {
        setDecimalInput();
    }

    @Override
    public void onForgotPassword() {
    }

    @Override
    public void onDisablePassword() {
        onNegativeClick();
    }

    @Override
    public void onPasswordSubmitted(EditText editText) {
        onPositiveClick(editText);
    }

    public abstract void onClose();

    public abstract void onNegativeClick();

    public abstract void onPositiveClick(EditText editText);
}
