package app.ui.callbacks;

import app.ui.adapter.AdapterRetainedEntryPoint;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

import ui.FragmentInjector;

/**
 * Combines the callback interfaces for base dialogs
 */

public abstract class BaseDialogCallbacks implements FragmentInjector,
        AdapterRetainedEntryPoint,
        FragmentComponent,
        DefaultViewModelFactories.FragmentEntryPoint,
        GeneratedComponent {
}
