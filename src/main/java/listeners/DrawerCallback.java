/*
 * Callback for a chosen drawer row. onDrawerSelected forwards to onDrawerItemClick, so an
 * implementer only needs to write onDrawerItemClick.
 */
package listeners;

import com.zalranix.driver.models.drawer.DrawerModel;

/** A drawer row was chosen. */
public interface DrawerCallback {
    void onDrawerItemClick(int position, DrawerModel drawerModel);

    default void onDrawerSelected(int position, DrawerModel drawerModel) {
        onDrawerItemClick(position, drawerModel);
    }
}
