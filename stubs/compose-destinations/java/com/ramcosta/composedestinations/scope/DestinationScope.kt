// Stands in for compose-destinations 2.x (io.github.raamcosta.compose-destinations:core): 2.3.0 is
// served but needs navigation-compose 2.9 and Compose 1.7. Only the members the app calls.
package com.ramcosta.composedestinations.scope

import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainer
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

/** What a destination's Content can reach. */
interface DestinationScope<T> : DestinationScopeWithNoDependencies<T> {
    val destinationsNavigator: DestinationsNavigator

    fun buildDependencies(): DestinationDependenciesContainer
}
