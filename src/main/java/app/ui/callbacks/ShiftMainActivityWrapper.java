package app.ui.callbacks;

import com.zalranix.driver.ShiftMainActivity;

import listeners.DrawerCallback2;

/**
 * Holds the {@link ShiftMainActivity} it was created for.
 */

public final class ShiftMainActivityWrapper implements DrawerCallback2 {

  /**
   * Public and final: assigned once by the constructor and never replaced; a null activity is
   * stored as given.
   */
  public final ShiftMainActivity activity;

  public ShiftMainActivityWrapper(ShiftMainActivity activity) {
    this.activity = activity;
  }

}
