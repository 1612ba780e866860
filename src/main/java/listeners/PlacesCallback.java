package listeners;

import com.zalranix.driver.models.metro.metroRoute.googlePlaces.GooglePlace;

/** A Google place of the search list was chosen. */
public interface PlacesCallback {
    void onPlaceSelected(GooglePlace place);
}
