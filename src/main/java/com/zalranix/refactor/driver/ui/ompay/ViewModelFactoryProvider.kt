/*
 * Supplies the activity's default ViewModel factory when invoked, serving as the factory producer
 * for ViewModelLazy.
 */
package com.zalranix.refactor.driver.ui.ompay

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class ViewModelFactoryProvider(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
