package listeners;

import com.zalranix.driver.models.shift.AreaZonesModel;
import com.zalranix.driver.models.shift.zone.ZoneModel;

/** The shift planner: a zone chosen or shown on the map, and the planner's bar actions. */
public interface ShiftPlannerActionListener {
    void onZoneClick(int position, ZoneModel zone);

    default void onZoneSelected(int position, ZoneModel zone) {
        onZoneClick(position, zone);
    }

    void onMapClick(AreaZonesModel zone);

    default void onShowZoneOnMap(AreaZonesModel zone) {
        onMapClick(zone);
    }

    void onBack();

    void onEnabledChanged(boolean value);

    void onFlagChanged(boolean value);

    void onPlannerAction();

    void onClearRequested();
}
