/*
 * Base application that owns an ApplicationComponentManager whose supplier builds
 * DaggerAppComponent with an ApplicationContextModule wrapping this application. inject() casts
 * that component to ApplicationCallback and calls onApplicationReady at most once.
 */
package com.zalranix.driver;

import android.app.Application;

import app.ui.callbacks.ApplicationCallback;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class GeneratedComponentApplication extends Application implements GeneratedComponentManager<Object> {
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerAppComponent.builder()
          .applicationContextModule(new ApplicationContextModule(GeneratedComponentApplication.this))
          .build();
    }
  });

  private boolean injected = false;

  @Override
  public void onCreate() {
    // Injection runs before super.onCreate(), so anything set through onApplicationReady is ready
    // once a subclass's super.onCreate() call returns.
    inject();
    super.onCreate();
  }

  public final ApplicationComponentManager getComponentManager() {
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((ApplicationCallback) generatedComponent()).onApplicationReady((ZalranixDriverApplication) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }
}
