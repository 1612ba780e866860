package app.ui.adapter;

import com.zalranix.driver.parceleem.ui.ParceleemTripFragment;

/**
 * Supplies the dependencies of ParceleemTripFragment.
 */
public interface AdapterRetainedEntryPoint {
    void injectParceleemTripFragment(ParceleemTripFragment fragment);
}
