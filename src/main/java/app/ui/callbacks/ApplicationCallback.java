package app.ui.callbacks;

import com.zalranix.driver.ZalranixDriverApplication;

/**
 * Callback interface for the application class
 */

public interface ApplicationCallback {
  /**
   * Receives the concrete application instance, not a generic Context, once it is ready.
   */
  void onApplicationReady(ZalranixDriverApplication app);
}
