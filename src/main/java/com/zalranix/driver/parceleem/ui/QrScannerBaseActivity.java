/*
 * Base activity that gives QrScannerActivity its Hilt field injection. The constructor arranges
 * for inject() to run once the activity has a context. inject() takes the component from the
 * lazily built ActivityComponentManager, casts it to AdapterScreenInjector and passes this
 * instance to injectQrScanner. generatedComponent() and the wrapped ViewModel factory reuse that
 * same component manager.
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

import app.ui.adapter.AdapterScreenInjector;

/**
 * Base injection scaffold for QrScannerActivity.
 */
public abstract class QrScannerBaseActivity
        extends AppCompatActivity
        implements GeneratedComponentManager<Object> {

    /* ------------------------------------------------------------------
     * Hilt component manager - lazily created on first access.
     * ------------------------------------------------------------------ */
    private volatile ActivityComponentManager componentManager;
    /**
     * A private monitor guarding only the one-time creation in componentManager(), kept apart from
     * the activity's own monitor.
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
        // The listener is added at construction time, so it is already registered when
        // ComponentActivity dispatches the context-available event from onCreate.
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
                // The check is repeated inside the lock because another thread may have built the
                // manager while this one waited; volatile makes that finished manager visible to
                // readers on the unlocked path.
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
            // Setting the flag first makes any later call a no-op; the unchecked cast assumes this
            // object is a QrScannerActivity, and any other subclass would fail there.
            injected = true;
            ((AdapterScreenInjector) generatedComponent())
                    .injectQrScanner((QrScannerActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Package-private constructor, so subclasses must live in this package.
     */
    QrScannerBaseActivity() {
        registerInjectionListener();
    }

    /* ------------------------------------------------------------------
     * Wrap the default ViewModel factory with Hilt's factory.
     * ------------------------------------------------------------------ */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's activity factory builds Hilt-annotated ViewModels with their dependencies and
        // delegates every other ViewModel to the default factory from super.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
