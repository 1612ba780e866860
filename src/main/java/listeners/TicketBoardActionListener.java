package listeners;

import com.zalranix.driver.models.metro.metrotrip.Station;

/** The route slider of a ticket board row: type "start" or "end" at the station. */
public interface TicketBoardActionListener {
    void onStationSelected(int position, Station station, String type);

    default void onRouteAction(int position, Station station, String type) {
        onStationSelected(position, station, type);
    }
}
