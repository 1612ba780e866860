package com.zalranix.driver.components;

import android.content.Context;

import java.util.HashMap;

/**
 * A ConfirmDialog whose yes answer hands over the request data kept with the dialog (getData();
 * empty unless the caller fills it).
 */
public abstract class YesNoDialog extends ConfirmDialog {
    private final HashMap<String, Object> data = new HashMap<>();

    public YesNoDialog(Context context, String title, String message, String yesLabel, String noLabel) {
        super(context, title, message, yesLabel, noLabel);
    }

    public HashMap<String, Object> getData() {
        return data;
    }

    @Override
    public void onYesClicked() {
        onYesClicked(data);
    }

    public abstract void onYesClicked(HashMap dataHashMap);
}
