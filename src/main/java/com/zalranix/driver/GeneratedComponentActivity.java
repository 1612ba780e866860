/*
 * Base activity that lazily creates its ActivityComponentManager and injects itself once. The
 * constructor registers a context-available listener, and when the context arrives, inject() casts
 * the activity component to MainDrawerCallback and calls onMainDrawerReady with this activity. The
 * default view model factory is routed through Hilt's activity factory.
 */
package com.zalranix.driver;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import app.ui.callbacks.MainDrawerCallback;

abstract class GeneratedComponentActivity extends BaseActivity implements GeneratedComponentManager<Object> {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  private void addContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  public final ActivityComponentManager getComponentManager() {
    // The volatile field lets the unlocked read see a fully built manager, and the lock ensures
    // only one manager is created.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  protected void inject() {
    // The flag keeps a repeated context-available event from running injection twice on one
    // activity.
    if (!injected) {
      injected = true;
      ((MainDrawerCallback) generatedComponent()).onMainDrawerReady((MainDrawerActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  GeneratedComponentActivity() {
    addContextListener();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
