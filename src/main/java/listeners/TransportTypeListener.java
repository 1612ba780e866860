package listeners;

import com.zalranix.driver.models.metro.metroHome.TransportTypeModel;

/** A transport mode (trip, metro, shift, parcel) was chosen. */
public interface TransportTypeListener {
    void onTransportTypeSelected(TransportTypeModel type);
}
