/*
 * Untitled, non-cancelable dialog that shows a message with two caller-labelled buttons and hands
 * each choice to a subclass. The message is a CharSequence, so styled text passes through as it
 * is. Unlike ConfirmDialog, each button closes the dialog before its callback runs.
 */
package com.zalranix.driver.components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.zalranix.captain.R;

public abstract class EnableDisableDialog extends Dialog implements View.OnClickListener
{
    private final MyFontButton enableButton,disableButton ;
    private final MyFontTextView messageText;

    public EnableDisableDialog(@NonNull Context context , CharSequence messageText, String disableText, String enableText)
    {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_enable);

        this.messageText = findViewById(R.id.tvDialogMessageEnable);
        this.disableButton = findViewById(R.id.btnDisable) ;
        this.disableButton.setText(disableText);

        this.enableButton = findViewById(R.id.btnEnable);
        this.enableButton.setText(enableText);

        this.messageText.setText(messageText);
        this.disableButton.setOnClickListener(this);
        this.enableButton.setOnClickListener(this);

        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = -1;
        getWindow().setAttributes(attributes);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


        // Because the dialog is not cancelable, back presses and outside taps cannot close it
        // until one of the two buttons is pressed.
        setCancelable(false);
    }

    @Override
    public void onClick(View v)
    {
        // Both branches call dismiss first, so a callback that shows another dialog or reopens
        // this one does so after this one is already closing. Any other clicked view is ignored.
        switch (v.getId())
        {
            case R.id.btnDisable:
                dismiss();
                onDisableClicked();
                break;
            case R.id.btnEnable:
                dismiss();
                onEnableClicked();
                break;
        }
    }

    public abstract void onDisableClicked();
    public abstract void onEnableClicked();
}
