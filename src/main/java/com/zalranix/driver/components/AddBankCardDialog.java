/*
 * Shows a full-width, untitled dialog whose one wired action is an OK button that dismisses it.
 * The dialog is not cancelable, so back presses and outside taps leave it open and the button
 * closes it.
 */
package com.zalranix.driver.components;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.zalranix.captain.R;

public class AddBankCardDialog extends Dialog
{
    private final AppCompatButton btnOk;
    public AddBankCardDialog(@NonNull Context context)
    {
        super(context);
        // This call has to come before setContentView, because Android rejects window feature
        // requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_add_bank_muscat_card);
        btnOk= findViewById(R.id.btn_ok);
        WindowManager.LayoutParams layoutParams=getWindow().getAttributes();
        layoutParams.width= WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        setCancelable(false);

        btnOk.setOnClickListener(v -> onOkClicked(v));
    }

    private void onOkClicked(View v)
    {
        dismiss();
    }
}
