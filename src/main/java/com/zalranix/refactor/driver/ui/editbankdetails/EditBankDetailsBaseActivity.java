package com.zalranix.refactor.driver.ui.editbankdetails;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import app.viewmodel.ToastUtils;
import bankdetails.BankDetailsInjector;

/**
 * Abstract base activity for the Edit Bank Details screen.
 *
 * • {@code registerInjectionListener()} registers an {@link OnContextAvailableListener}
 *   which calls {@code inject()} once a context is available.
 * • {@code inject()} triggers Hilt field injection.
 * • {@code generatedComponent()} returns the Hilt component.
 * • {@code componentManager()} provides a lazily-initialised, double-checked-locking
 *   accessor to the component manager.
 * • {@code getDefaultViewModelProviderFactory()} returns a Hilt-aware ViewModel factory.
 */
public abstract class EditBankDetailsBaseActivity extends ToastUtils implements GeneratedComponentManager<Object> {

    private volatile ActivityComponentManager componentManager;
    /**
     * A private lock is used instead of the activity, so outside synchronization on the activity
     * cannot block component creation.
     */
    private final Object componentManagerLock = new Object();
    /**
     * This is a one-shot flag. It is set before injecting, so a second context-available event
     * does nothing.
     */
    private boolean injected = false;

    private void registerInjectionListener() {
        // This fires from ComponentActivity.onCreate, so injected fields are ready once the
        // subclass's super.onCreate returns.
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

    /**
     * The volatile read skips the lock after creation, and the inner check keeps creation to a
     * single manager.
     */
    public final ActivityComponentManager componentManager() {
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

    /**
     * The cast requires this to be an EditBankDetailsActivity. Any other subclass gets a
     * ClassCastException here.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((BankDetailsInjector) generatedComponent()).inject(
                    (EditBankDetailsActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * The package-private constructor limits subclasses to this package. The listener is
     * registered before any lifecycle callback.
     */
    EditBankDetailsBaseActivity() {
        registerInjectionListener();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
