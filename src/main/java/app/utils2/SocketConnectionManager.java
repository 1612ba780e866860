package app.utils2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;

import listeners.ServiceStateListener;
import utils.NetworkHelper;

/**
 * Watches the device's network for the screens: isConnected() says whether a network is up, and
 * the screen's ServiceStateListener hears onOnlineStatusChanged when it comes or goes.
 */
public class SocketConnectionManager {
    private static SocketConnectionManager instance;
    private NetworkHelper networkHelper;
    private ServiceStateListener listener;

    public static synchronized SocketConnectionManager getInstance() {
        if (instance == null) instance = new SocketConnectionManager();
        return instance;
    }

    /** Starts watching the network the first time a screen attaches. */
    public synchronized void attach(Context context) {
        if (networkHelper != null) return;
        networkHelper = new NetworkHelper(context);
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override public void onAvailable(Network network) { report(true); }
            @Override public void onLost(Network network) { report(isConnected()); }
        });
    }

    public void setServiceStateListener(ServiceStateListener listener) {
        this.listener = listener;
    }

    public boolean isConnected() {
        return networkHelper != null && networkHelper.isOnline();
    }

    /** Called on the network thread; the listener hears it on the main thread. */
    private void report(boolean online) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onOnlineStatusChanged(online);
        });
    }
}
