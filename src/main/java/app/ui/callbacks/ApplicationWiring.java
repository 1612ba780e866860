/*
 * Assigns a SessionStore to the application's pushManager field through a single static helper
 * outside the application class.
 */
package app.ui.callbacks;

import com.zalranix.driver.ZalranixDriverApplication;

import dagger.MembersInjector;

import app.request.SessionStore;

/**
 * Sets the {@link SessionStore} on the application.
 */

public abstract class ApplicationWiring implements MembersInjector {

  public static void setApplicationQueue(ZalranixDriverApplication ctx, SessionStore queue) {
    ctx.pushManager = queue;
  }

}
