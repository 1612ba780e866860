/*
 * Sets Glide's app-wide options, lowering log output so only error-level messages are logged.
 */
package com.zalranix.driver.utils;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide app-level configuration.
 */
public class EberAppGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 6 is android.util.Log.ERROR
        builder.setLogLevel(6);
    }
}
