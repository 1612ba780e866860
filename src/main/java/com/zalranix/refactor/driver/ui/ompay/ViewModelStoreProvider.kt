/*
 * Returns the activity's ViewModelStore when invoked, serving as the store producer for
 * ViewModelLazy.
 */
package com.zalranix.refactor.driver.ui.ompay

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProvider(private val activity: ComponentActivity) :
	() -> ViewModelStore {
	override fun invoke(): ViewModelStore {
		return activity.viewModelStore
	}
}
