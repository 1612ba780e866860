package listeners;

import com.zalranix.driver.models.metro.fribeSearchPlace.Place;

/** A Fribe place of the search list was chosen. */
public interface PlacesCallback2 {
    void onFribePlaceSelected(int position, Place place);

    default void onPlaceSelected(int position, Place place) {
        onFribePlaceSelected(position, place);
    }
}
