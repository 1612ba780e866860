/*
 * Base activity that injects dependencies into its ParceleemOrderDetailActivity subclass through
 * Hilt. The constructor registers a context-available listener. When ComponentActivity fires that
 * listener during onCreate, inject() gets the activity component from the lazily built component
 * manager, casts it to AdapterActivityInjector and calls injectOrderDetail on this instance. The
 * same manager backs generatedComponent(). The ViewModel factory override lets Hilt build this
 * screen's ViewModels.
 */
package com.zalranix.driver.parceleem.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import app.ui.adapter.AdapterActivityInjector;

/**
 * Base injection scaffold for ParceleemOrderDetailActivity.
 */
public abstract class ParceleemOrderDetailBaseActivity
        extends AppCompatActivity
        implements GeneratedComponentManager<Object> {

    /* ------------------------------------------------------------------
     * Hilt component manager - lazily created on first access.
     * ------------------------------------------------------------------ */
    private volatile ActivityComponentManager componentManager;
    /**
     * A lock used only by componentManager(), so first-time creation does not synchronize on the
     * activity object itself.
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
        // Registered from the constructor, so the listener exists before onCreate dispatches the
        // context-available event; injection therefore waits until the activity has a base
        // context.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    /* ------------------------------------------------------------------
     * Lazy Hilt component manager with double-checked locking.
     * ------------------------------------------------------------------ */
    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // The second null check under the lock stops two racing threads from each building
                // a manager, and the volatile field lets threads that skip the lock see the
                // finished object.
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

    /**
     * Triggers Hilt field injection on the concrete activity.
     * Called once via the {@link OnContextAvailableListener}.
     */
    protected void inject() {
        if (!injected) {
            // The flag is set before the injector runs, so a repeated context-available event or a
            // later direct call returns at once; the unchecked cast only holds when the running
            // instance really is a ParceleemOrderDetailActivity.
            injected = true;
            ((AdapterActivityInjector) generatedComponent())
                    .injectOrderDetail((ParceleemOrderDetailActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Package-private, so only classes in this package can extend this base.
     */
    ParceleemOrderDetailBaseActivity() {
        registerInjectionListener();
    }

    /* ------------------------------------------------------------------
     * Wrap the default ViewModel factory with Hilt's factory.
     * ------------------------------------------------------------------ */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory wraps the default factory passed as the second argument: ViewModels that
        // Hilt knows about get injected dependencies, and any others fall back to the activity's
        // default factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
