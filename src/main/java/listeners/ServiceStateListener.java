package listeners;

/** Location services (onAvailabilityChanged) or the connection (onOnlineStatusChanged) changed. */
public interface ServiceStateListener {
    void onAvailabilityChanged(boolean isAvailable);

    void onOnlineStatusChanged(boolean isOnline);
}
