/*
 * Dialog that asks for a password or a similar value, with a caller-set title, hint and two button
 * labels. The enable button and the keyboard action key both hand the input field to
 * onPasswordSubmitted, where a subclass reads and checks the text. The disable button and the
 * forgot-password link go to their own callbacks. Nothing in this class dismisses the dialog.
 */
package com.zalranix.driver.components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.zalranix.captain.R;

public abstract class VerifyPasswordDialog extends Dialog implements View.OnClickListener, TextView.OnEditorActionListener
{
    private final MyFontButton enablePasswordButton,disablePasswordButton ;
    private final MyAppTitleFontTextView titleText;
    private final MyFontTextView forgotPasswordText;
    private EditText passwordInput;
    private final TextInputLayout passwordLayout;

    /**
     * Switches the field to numeric input with a decimal point. It can be called after
     * construction, because the field is already bound by then.
     */
    public void setDecimalInput() {
        this.passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }
    public VerifyPasswordDialog(Context context, String title, String enableButtonText, String disableButtonText, String password, boolean isPassword) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_verify_account);

        passwordInput = findViewById(R.id.etCurrentPassword);
        disablePasswordButton = findViewById(R.id.btnDisablePassword);
        enablePasswordButton = findViewById(R.id.btnEnablePassword);
        titleText = findViewById(R.id.tvDialogMessageEnable);
        passwordLayout = findViewById(R.id.tilPassword);
        titleText.setText(title);
        disablePasswordButton.setOnClickListener(this);
        enablePasswordButton.setOnClickListener(this);
        disablePasswordButton.setText(disableButtonText);
        enablePasswordButton.setText(enableButtonText);


        passwordInput = findViewById(R.id.etCurrentPassword);
        passwordInput.setOnEditorActionListener(this);
        // The password argument becomes the field's hint, not its content.
        passwordInput.setHint(password);

        forgotPasswordText = findViewById(R.id.tvProfileForgotPassword);
        forgotPasswordText.setOnClickListener(this);


        // When isPassword is true, the end icon is removed and the field is set to email-address
        // text, replacing the layout's input type.
        if(isPassword)
        {
            passwordLayout.setEndIconMode(TextInputLayout.END_ICON_NONE);
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }

        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = -1;
        getWindow().setAttributes(attributes);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDisablePassword:
                onDisablePassword();
                break;
            case R.id.btnEnablePassword:
                // The EditText itself is passed rather than its text, so the callback can read it
                // or set an error on it.
                onPasswordSubmitted(passwordInput);
                break;
            case R.id.tvProfileForgotPassword:
                onForgotPassword();
                break;
        }
    }
    @Override
    public boolean onEditorAction(TextView v, int actionID, KeyEvent event) {
        // Only action code 6 from this password field submits and returns true, which consumes the
        // event. Any other action returns false, so default handling still runs.
        if ((actionID == 6)&& (v.getId() == R.id.etCurrentPassword))
        {
            onPasswordSubmitted(passwordInput);
            return true;
        }
        return false;
    }

    public abstract void onForgotPassword();
    public abstract void onDisablePassword();
    public abstract void onPasswordSubmitted(EditText editText);
}
