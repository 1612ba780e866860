package app.utils2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Server addresses the screens use, read from the settings resource (res/values/servers.xml):
 * base_url (also the root of uploaded images), google_maps_url and fribe_maps_url. A setting the
 * resource lacks falls back to base_url. Read once, when the class is first used (after the
 * application has set app.context.AppContextHolder).
 */
public class ApiConstants {
    public static final String BASE_URL = setting("base_url");
    public static final String baseUrl = BASE_URL;
    public static final String IMAGE_BASE_URL = BASE_URL;
    public static final String BASE_URL_IMAGE = BASE_URL;
    public static final String imageBaseUrl = BASE_URL;
    public static final String GOOGLE_BASE_URL = setting("google_maps_url");
    public static final String GOOGLE_API_BASE_URL = GOOGLE_BASE_URL;
    public static final String fribePublishableKey = "local";
    public static final String FRIBE_BASE_URL = setting("fribe_maps_url");
    private static final String FRIBE = FRIBE_BASE_URL;
    /** Reverse geocoding: "<lng>,<lat>" is appended. */
    public static final String FRIBE_GEOCODE_URL = FRIBE + "api/user/place/reverse?publishableKey=" + fribePublishableKey + "&point=";
    public static final String FRIBE_PLACE_URL = FRIBE_GEOCODE_URL;
    /** Place search: the typed text is appended. */
    public static final String fribeSearchUrl = FRIBE + "api/user/place/search?publishableKey=" + fribePublishableKey + "&text=";

    /** Vendor screens that let the app run in the background; the first one present is offered. */
    public static final Intent[] BACKGROUND_RESTRICTION_INTENTS = {
            component("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
            component("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
            component("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
            component("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
            component("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"),
            component("com.asus.mobilemanager", "com.asus.mobilemanager.MainActivity"),
    };

    private static Intent component(String pkg, String cls) {
        return new Intent().setComponent(new ComponentName(pkg, cls));
    }

    static String setting(String name) {
        Context context = app.context.AppContextHolder.INSTANCE.getContext();
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (id == 0) id = context.getResources().getIdentifier("base_url", "string", context.getPackageName());
        return context.getString(id);
    }
}
