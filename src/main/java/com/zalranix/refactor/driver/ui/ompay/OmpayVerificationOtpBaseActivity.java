package com.zalranix.refactor.driver.ui.ompay;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import app.viewmodel.ToastUtils;
import screens.ScreenHostInjector;

/**
 * Base injection scaffold for {@link OmpayVerificationOtpActivity}.
 *
 * Follows the same pattern as {@link OmpayCardBaseActivity}:
 * - lazy component manager.
 * - {@link OnContextAvailableListener} delays injection until a context
 * is available.
 * - One-shot {@code injected} flag prevents double-injection.
 */
public abstract class OmpayVerificationOtpBaseActivity
        extends ToastUtils
        implements GeneratedComponentManager<Object> {

    /* ------------------------------------------------------------------
     * Hilt component manager - lazily created on first access.
     * ------------------------------------------------------------------ */
    private volatile ActivityComponentManager componentManager;
    /**
     * A dedicated lock object means synchronization on the activity itself never competes with
     * component creation.
     */
    private final Object componentManagerLock = new Object();

    /* ------------------------------------------------------------------
     * Guard that prevents double-injection.
     * ------------------------------------------------------------------ */
    private boolean injected = false;

    /* ------------------------------------------------------------------
     * Injection registration (called from the constructor).
     * ------------------------------------------------------------------ */
    private void registerInjectionListener() {
        // Dispatch happens during ComponentActivity.onCreate, before the subclass's code that
        // follows super.onCreate, so injected fields can be used there.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    /* ------------------------------------------------------------------
     * Lazy component retrieval.
     * ------------------------------------------------------------------ */
    @Override
    public final Object generatedComponent() {
        // This creates the component manager on first use and then returns its component. Every
        // later call returns the same component.
        return componentManager().generatedComponent();
    }

    /* ------------------------------------------------------------------
     * Lazy Hilt component manager with double-checked locking.
     * ------------------------------------------------------------------ */
    public final ActivityComponentManager componentManager() {
        // The volatile read avoids locking after the first creation. The re-check under the lock
        // ensures two threads racing here build only one manager.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * A subclass can override this to supply another manager. It is called only once, while
     * holding componentManagerLock.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * Triggers Hilt field injection.  Called once via registerInjectionListener().
     */
    protected void inject() {
        // The flag is set before the inject call, so a repeated context-available dispatch returns
        // without injecting again.
        if (!injected) {
            injected = true;
            ((ScreenHostInjector) generatedComponent())
                    .injectOmpayVerificationOtpActivity((OmpayVerificationOtpActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    /* ------------------------------------------------------------------
     * Constructor.
     * ------------------------------------------------------------------ */
    OmpayVerificationOtpBaseActivity() {
        // The constructor is package-private, so only subclasses in this package can use it.
        // Registering here means the listener exists before any lifecycle callback.
        registerInjectionListener();
    }

    /* ------------------------------------------------------------------
     * Wrap the default ViewModel factory with Hilt's factory.
     * ------------------------------------------------------------------ */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The Hilt factory wraps the default factory and keeps it as its delegate.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
