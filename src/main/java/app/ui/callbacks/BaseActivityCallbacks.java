package app.ui.callbacks;

import app.ui.adapter.AdapterActivityInjector;
import app.ui.adapter.AdapterScreenInjector;

import bankdetails.BankDetailsInjector;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

import features.FeatureActivityInjector;

import pages.PageActivityInjector;

import screens.ScreenActivityInjector;
import screens.ScreenHostInjector;

/**
 * Combines the callback interfaces for base activities
 */

public abstract class BaseActivityCallbacks implements MainDrawerCallback,
        AdapterActivityInjector,
        AdapterScreenInjector,
        BankDetailsInjector,
        ScreenActivityInjector,
        ScreenHostInjector,
        PageActivityInjector,
        FeatureActivityInjector,
        ActivityComponent,
        DefaultViewModelFactories.ActivityEntryPoint,
        HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        GeneratedComponent {
}
