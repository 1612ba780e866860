/*
 * Supplies CreationExtras for ViewModel creation, using the given function's result when it yields
 * non-null and the activity's defaults otherwise.
 */
package com.zalranix.refactor.driver.ui.ompay

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProvider(
	private val function: (() -> CreationExtras?)?,
	private val activity: ComponentActivity
) : () -> CreationExtras {
	override fun invoke(): CreationExtras {
		return function?.invoke()
			?: activity.defaultViewModelCreationExtras
	}
}
