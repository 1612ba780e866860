package app.ui.callbacks;

import com.zalranix.driver.MainDrawerActivity;

/**
 * Callback interface for Main Drawer Activity
 */

public interface MainDrawerCallback {
  /**
   * Receives the drawer activity itself, so implementers use it directly as their context.
   */
  void onMainDrawerReady(MainDrawerActivity ctx);
}
