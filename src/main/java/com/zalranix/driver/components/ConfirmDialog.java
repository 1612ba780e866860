/*
 * Two-button confirmation dialog. The constructor fills the title, the message and both button
 * labels from its arguments, and a subclass decides what each button does. Clicks on either button
 * arrive at this class's onClick and are routed by view id to onYesClicked or onNoClicked. The
 * dialog never dismisses itself, so those callbacks decide whether it closes.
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

public abstract class ConfirmDialog extends Dialog implements View.OnClickListener
{
    private final MyFontTextView messageText;
    private final MyAppTitleFontTextView titleText;
    public MyFontButton yesButton, noButton;

    public ConfirmDialog(@NonNull Context context, String title, String message, String yesLabel, String NoLabel)
    {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_big_label);

        titleText = findViewById(R.id.tvDialogLabel);
        messageText = findViewById(R.id.tvDialogMessage);
        yesButton = findViewById(R.id.btnYes);
        yesButton.setText(yesLabel);
        noButton = findViewById(R.id.btnNo);
        noButton.setText(NoLabel);

        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);

        titleText.setText(title);
        messageText.setText(message);

        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = -1;
        getWindow().setAttributes(attributes);


        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setCancelable(false);
    }

    @Override
    public void onClick(View v)
    {
        // Routes by view id and ignores any other view registered here. Neither branch calls
        // dismiss.
        switch (v.getId())
        {
            case R.id.btnYes :
                onYesClicked();
                break;
            case R.id.btnNo :
                onNoClicked();
                break;
        }
    }

    public abstract void onYesClicked();
    public abstract void onNoClicked();
}
