package listeners;

import com.zalranix.driver.models.scheduledRides.ScheduledRideModel;

/** The scheduled rides screen: a ride's details asked for, the tab, the list's state. */
public interface ScheduledRidesListener {
    void openRideDetail(ScheduledRideModel scheduledRide);

    default void onViewDetails(ScheduledRideModel scheduledRide) {
        openRideDetail(scheduledRide);
    }

    void onTabChanged(boolean isUpcoming);

    void onRetry();

    void onLoadingChanged(boolean isLoading);

    void onListRefreshed();
}
