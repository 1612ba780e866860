package listeners;

import com.zalranix.driver.models.metro.ticketBoard.TripModel;

/** A trip of the history board was tapped. */
public interface TripListener {
    void onTripClick(TripModel model);

    default void onTripSelected(TripModel model) {
        onTripClick(model);
    }
}
