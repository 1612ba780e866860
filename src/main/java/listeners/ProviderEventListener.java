package listeners;

/** The provider was approved (onDataRefresh) or declined (onTripUpdated) by the admin; a screen overrides the ones it handles. */
public interface ProviderEventListener {
    default void onDataRefresh() {
    }

    default void onTripUpdated() {
    }
}
