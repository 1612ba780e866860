package com.zalranix.driver;

import android.app.Application;

import app.ui.callbacks.ApplicationCallback;

import gl.d_2;

abstract class GeneratedComponentApplication extends Application implements il.b_2 {
  private final d_2 componentManager = new d_2(new gl.e_2() {
    @Override
    public Object get() {
      return DaggerAppComponent.builder()
          .applicationContextModule(new hl.a_2(GeneratedComponentApplication.this))
          .build();
    }
  });

  private boolean injected = false;

  /**
   * inject() runs before super.onCreate(), so the SessionStore is wired in before the superclass's
   * onCreate work.
   */
  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  public final d_2 getComponentManager() {
    return componentManager;
  }

  /**
   * The flag stops onApplicationReady from running twice.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((ApplicationCallback) c()).onApplicationReady((ZalranixDriverApplication) il.d_2.a(this));
    }
  }

  @Override
  public final Object c() {
    return getComponentManager().c();
  }
}
