package app.ui.callbacks;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Combines the callback interfaces for base views
 */

public abstract class BaseViewCallbacks implements ViewModelComponent,
        HiltViewModelFactory.ViewModelFactoriesEntryPoint,
        GeneratedComponent {
}
