package app.utils2;

import android.content.Context;

import java.util.Map;

/** The request headers every call to the app's server carries (see DeviceInfo.buildHeaders). */
public class HeaderUtils {
    public static Map<String, String> buildHeaders(Context context) {
        return DeviceInfo.INSTANCE.buildHeaders(context);
    }
}
