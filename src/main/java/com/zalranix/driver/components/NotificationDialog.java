/*
 * Shows a single-message notice with a close button. The dialog is untitled, full-width and not
 * cancelable, and it leaves closing to the subclass.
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

public abstract class NotificationDialog extends Dialog implements View.OnClickListener
{
    private final MyFontButton closeButton ;
    private final MyFontTextView messageText;

    public NotificationDialog(@NonNull Context context , String messageText)
    {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_notification_window);

        this.messageText = findViewById(R.id.tvNotifyMessage);
        this.closeButton = findViewById(R.id.btnClose) ;


        this.closeButton.setOnClickListener(this);


        this.messageText.setText(messageText);


        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = -1;
        getWindow().setAttributes(attributes);

        // A dim amount of zero keeps the screen behind the notice at full brightness.
        getWindow().setDimAmount(0);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


        setCancelable(false);
    }

    @Override
    public void onClick(View v)
    {
        // Every click delivered here reports close, because the close button is the only view
        // registered. The dialog is not dismissed here, so onCloseClicked must do that if the
        // notice should go away.
        onCloseClicked();
    }

    public abstract void onCloseClicked();

}
