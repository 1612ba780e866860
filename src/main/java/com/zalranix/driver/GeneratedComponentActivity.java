package com.zalranix.driver;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import app.ui.callbacks.MainDrawerCallback;

/**
 * Activity base that injects itself through its component manager once a context is available.
 */
abstract class GeneratedComponentActivity extends BaseActivity implements il.b_2 {
  /**
   * volatile lets the double-checked read in getComponentManager() see a fully built manager.
   */
  private volatile gl.a_2 componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  private void addContextListener() {
    addOnContextAvailableListener(new e.b_2() {
      @Override
      public void a(Context context) {
        inject();
      }
    });
  }

  public final gl.a_2 getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected gl.a_2 createComponentManager() {
    return new gl.a_2(this);
  }

  @Override
  public final Object c() {
    return getComponentManager().c();
  }

  /**
   * The flag limits injection to one run even if the listener fires again.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((MainDrawerCallback) c()).onMainDrawerReady((MainDrawerActivity) il.d_2.a(this));
    }
  }

  GeneratedComponentActivity() {
    addContextListener();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return fl.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }
}
