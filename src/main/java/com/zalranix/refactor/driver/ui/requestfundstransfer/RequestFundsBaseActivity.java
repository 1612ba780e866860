/*
 * Sets up Hilt injection for RequestFundsTransferActivity. The constructor registers a listener,
 * and once the activity has a context, inject() asks the generated component to fill the concrete
 * activity's fields. That component comes from an ActivityComponentManager that is created on
 * first access under a lock and reused afterwards. The default ViewModel factory is wrapped by
 * Hilt's activity factory. inject() casts this to RequestFundsTransferActivity, so any other
 * subclass fails with a ClassCastException when it is injected.
 */
package com.zalranix.refactor.driver.ui.requestfundstransfer;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import app.viewmodel.ToastUtils;
import pages.PageActivityInjector;

/**
 * Base injection scaffold for RequestFundsTransferActivity.
 */
public abstract class RequestFundsBaseActivity
        extends ToastUtils
        implements GeneratedComponentManager<Object> {

    /* ------------------------------------------------------------------
     * Hilt component manager - lazily created on first access.
     * ------------------------------------------------------------------ */
    private volatile ActivityComponentManager componentManager;
    /**
     * The lock guards only the creation of the manager; reads go through the volatile field, so
     * other threads see a fully built manager without locking.
     */
    private final Object componentManagerLock = new Object();

    /* ------------------------------------------------------------------
     * Guard that prevents double-injection.
     * ------------------------------------------------------------------ */
    private boolean injected = false;

    /* ------------------------------------------------------------------
     * Injects once the activity has a context.
     * ------------------------------------------------------------------ */
    private void registerInjectionListener() {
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

    /* ------------------------------------------------------------------
     * Lazy Hilt component manager with double-checked locking.
     * ------------------------------------------------------------------ */
    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // Checked again inside the lock because another thread may have created the
                // manager between the first check and taking the lock; without this check two
                // managers could be built.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * componentManager() calls this only while the field is null, so a subclass override supplies
     * the single manager used afterwards.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * Triggers Hilt field injection on the concrete activity.
     * Called once via the {@link OnContextAvailableListener}.
     */
    protected void inject() {
        if (!injected) {
            // Set before injecting, so a second callback or direct call does nothing.
            injected = true;
            ((PageActivityInjector) generatedComponent())
                    .injectRequestFundsTransferActivity((RequestFundsTransferActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    RequestFundsBaseActivity() {
        // Registered in the constructor so the listener is in place before the activity receives
        // its context.
        registerInjectionListener();
    }

    /* ------------------------------------------------------------------
     * Wrap the default ViewModel factory with Hilt's factory.
     * ------------------------------------------------------------------ */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt-annotated view models get their dependencies from Hilt's factory, and other view
        // models are still built by the superclass factory it wraps.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
