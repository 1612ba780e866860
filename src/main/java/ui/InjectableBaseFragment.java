package ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import il.b_2;
import il.d_2;

abstract class InjectableBaseFragment extends BaseDrawerFragment implements b_2 {

    /**
     * volatile together with the lock in getComponentManager means only one manager is ever
     * created, even across threads.
     */
    private volatile gl.f_2 componentManager;
    private ContextWrapper contextWrapper;
    private boolean injected = false;
    private final Object lock = new Object();
    private boolean needsContextFix;

    private void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = gl.f_2.b(super.getContext(), this);
            // needsContextFix is computed once, at the same time as the wrapper.
            needsContextFix = cl.a_2.a(super.getContext());
        }
    }

    // Members are injected only on the first attach
    protected void injectOnce() {
        // Both onAttach overloads call this, and the flag keeps injection to a single run.
        if (!injected) {
            injected = true;
            FragmentInjector injector = (FragmentInjector) c();
            injector.inject((DriverMapFragment) d_2.a(this));
        }
    }

    @Override
    public final Object c() {
        return getComponentManager().c();
    }

    @Override
    public Context getContext() {
        // Before attach, null is returned unless needsContextFix is set.
        if (super.getContext() == null && !needsContextFix) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return fl.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Re-attaching to a different Activity than the wrapper's fails this check.
        il.c_2.c(contextWrapper == null || gl.f_2.e(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflaterSuper = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned onto a wrapped context, so views inflated here see that context
        // and not the bare one.
        return layoutInflaterSuper.cloneInContext(gl.f_2.d(layoutInflaterSuper, this));
    }

    public final gl.f_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected gl.f_2 createComponentManager() {
        return new gl.f_2(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        injectOnce();
    }
}
