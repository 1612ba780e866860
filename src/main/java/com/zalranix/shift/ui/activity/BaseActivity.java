/*
 * Injects ShiftHomeComposeActivity through Hilt. The constructor registers a context-available
 * listener, and that listener calls inject. inject casts the activity component to
 * FeatureActivityInjector and injects the concrete activity. The component manager is built on
 * first use under its own lock. The default view-model factory is wrapped so that view models
 * resolve through Hilt.
 */
package com.zalranix.shift.ui.activity;

import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import features.FeatureActivityInjector;

/**
 * Stands where Hilt's generated base of ShiftHomeComposeActivity would: injects the activity once
 * its context is available and gives hiltViewModel() the Hilt view-model factory.
 */
public abstract class BaseActivity extends ComponentActivity implements GeneratedComponentManager<Object> {

    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Set before injecting, so a second context-available event does not inject again.
     */
    private boolean injected = false;

    /**
     * Package-private, so only subclasses in this package can extend it. Registering the listener
     * here puts it in place before onCreate dispatches it.
     */
    BaseActivity() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // manager, and the check repeated under the lock keeps racing threads to one manager.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((FeatureActivityInjector) generatedComponent())
                    .injectShiftHomeComposeActivity((ShiftHomeComposeActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The default factory stays as the delegate inside Hilt's factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
