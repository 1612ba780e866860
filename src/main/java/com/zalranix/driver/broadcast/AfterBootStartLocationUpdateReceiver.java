/*
 * At device boot, starts EberUpdateService with the start-foreground action, but only when
 * AppPreferences holds a non-empty session token, so a logged-out device starts nothing; other
 * broadcast actions are ignored.
 */
package com.zalranix.driver.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.zalranix.driver.EberUpdateService;

import app.utils2.AppPreferences;

public class AfterBootStartLocationUpdateReceiver extends BroadcastReceiver {

    public AppPreferences prefs;

    @Override
    public void onReceive(Context context, Intent intent) {
        prefs = AppPreferences.getInstance(context);
        if (!TextUtils.isEmpty(prefs.getSessionToken())) {
            if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
                Intent in = new Intent(context, EberUpdateService.class);
                in.setAction("com.zalranix.captain.startforeground");
                // From API 26 an app in the background must use startForegroundService, after
                // which the started service must call startForeground within a few seconds.
                if (Build.VERSION.SDK_INT >= 26) {
                    context.startForegroundService(in);
                } else {
                    context.startService(in);
                }
            }
        }
    }
}
