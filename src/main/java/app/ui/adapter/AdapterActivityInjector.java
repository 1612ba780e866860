/*
 * Its one method receives an existing activity to fill, rather than building one.
 */
package app.ui.adapter;

import com.zalranix.driver.parceleem.ui.ParceleemOrderDetailActivity;

/**
 * Supplies the dependencies of ParceleemOrderDetailActivity.
 */
public interface AdapterActivityInjector {
    void injectOrderDetail(ParceleemOrderDetailActivity activity);
}
