/*
 * Checks inside Robolectric that the host application has the captain package name and a non-empty
 * app name, and that DeviceInfo builds request headers from the device id written to secure
 * settings.
 */
package com.zalranix.captain;

import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.utils2.DeviceInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HostTest {

    @Test
    public void hostLoadsTheAppResourcesAndBuildsRequestHeaders() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("com.zalranix.captain", context.getPackageName());
        assertTrue(context.getString(R.string.app_name).length() > 0);

        // A device always has an ANDROID_ID; Robolectric's starts empty.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c");
        Map<String, String> headers = DeviceInfo.INSTANCE.buildHeaders(context);
        assertEquals("5f3a9c", headers.get("device-identifier"));
        assertEquals("android_driver", headers.get("client-type"));
        // The secret must be exactly 64 uppercase hexadecimal digits; lowercase letters or any
        // other length fail.
        assertTrue(headers.get("app-secret").matches("[0-9A-F]{64}"));
        // Without a context the secret is sent empty.
        assertEquals("", DeviceInfo.INSTANCE.buildHeaders(null).get("app-secret"));
    }
}
