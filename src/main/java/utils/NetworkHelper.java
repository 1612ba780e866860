/*
 * Answers whether a network is connected, using ConnectivityManager's active network info.
 */
package utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Whether the device has a connected network. */
public class NetworkHelper {
    private final Context context;

    public NetworkHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // False when the service is missing, or when no network is active or connected.
        return info != null && info.isConnected();
    }
}
