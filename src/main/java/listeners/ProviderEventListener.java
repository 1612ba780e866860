package listeners;

/** The provider was approved (onDataRefresh) or declined (onTripUpdated) by the admin. */
public interface ProviderEventListener {
    void onDataRefresh();

    void onTripUpdated();
}
