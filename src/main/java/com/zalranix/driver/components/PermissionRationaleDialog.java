package com.zalranix.driver.components;

import android.content.Context;

import com.zalranix.captain.R;

/** Says why the location permission is needed; allowing reports onAllowClicked, "not now" just closes. */
public abstract class PermissionRationaleDialog extends EnableDisableDialog {
    public PermissionRationaleDialog(Context context) {
        super(context, context.getString(R.string.msg_reason_for_permission_location),
                context.getString(R.string.text_not_now), context.getString(R.string.text_ok));
    }

    @Override
    public void onEnableClicked() {
        onAllowClicked();
    }

    @Override
    public void onDisableClicked() {
    }

    public abstract void onAllowClicked();
}
