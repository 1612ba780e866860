// Stands in for compose-destinations 2.x (io.github.raamcosta.compose-destinations:core): 2.3.0 is
// served but needs navigation-compose 2.9 and Compose 1.7. Only the members the app calls.
package com.ramcosta.composedestinations.navigation

import com.ramcosta.composedestinations.scope.DestinationScopeWithNoDependencies

interface DestinationDependenciesContainer

/**
 * The dependencies container of one destination scope.
 */
class DestinationDependenciesContainerImpl<T>(
    private val destinationScope: DestinationScopeWithNoDependencies<T>
) : DestinationDependenciesContainer
