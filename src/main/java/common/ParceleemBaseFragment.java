/*
 * Injects ParceleemTripFragment through Hilt. onAttach stores the hosting activity, builds the
 * Hilt context wrapper once and injects the fragment once through AdapterRetainedEntryPoint.
 * getContext and onGetLayoutInflater hand out contexts wrapped by Hilt, and the default view-model
 * factory is wrapped with Hilt's.
 */
package common;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.ui.adapter.AdapterRetainedEntryPoint;
import com.zalranix.driver.MainDrawerActivity;
import com.zalranix.driver.parceleem.ui.ParceleemTripFragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hand-written Hilt base of ParceleemTripFragment; activity is the hosting MainDrawerActivity.
 */
public abstract class ParceleemBaseFragment extends Fragment implements View.OnClickListener, GeneratedComponentManager<Object> {
    protected MainDrawerActivity activity;
    private volatile FragmentComponentManager componentManager;
    private ContextWrapper contextWrapper;
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails with ClassCastException when the host activity is not a
        // MainDrawerActivity.
        activity = (MainDrawerActivity) requireActivity();
        // Built on the first attach and reused on later ones, so getContext keeps returning the
        // same wrapper.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
        // The flag keeps the same instance from being injected twice when it is attached again.
        if (!injected) {
            injected = true;
            ((AdapterRetainedEntryPoint) generatedComponent()).injectParceleemTripFragment((ParceleemTripFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Null while detached, as Fragment.getContext would be; otherwise the Hilt wrapper instead
        // of the raw host context.
        return super.getContext() == null ? null : contextWrapper;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated by this fragment get a wrapper built from the inflater, so Hilt lookups
        // made from a view reach the fragment.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            // Locks on the fragment itself; the volatile field and the second null check give a
            // single manager.
            synchronized (this) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
