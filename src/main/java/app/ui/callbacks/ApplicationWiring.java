package app.ui.callbacks;

import com.zalranix.driver.ZalranixDriverApplication;

import yk.b_2;

import app.request.SessionStore;

/**
 * Sets the {@link SessionStore} on the application.
 */

public abstract class ApplicationWiring implements b_2 {

  /**
   * Overwrites the application's pushManager field with the given queue; a null ctx throws
   * NullPointerException.
   */
  public static void setApplicationQueue(ZalranixDriverApplication ctx, SessionStore queue) {
    ctx.pushManager = queue;
  }

}
