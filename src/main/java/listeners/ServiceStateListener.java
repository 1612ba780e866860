package listeners;

/** Location services (onAvailabilityChanged) or the connection (onOnlineStatusChanged) changed; a screen overrides the ones it handles. */
public interface ServiceStateListener {
    default void onAvailabilityChanged(boolean isAvailable) {
    }

    default void onOnlineStatusChanged(boolean isOnline) {
    }
}
