// Stands in for compose-destinations 2.x (io.github.raamcosta.compose-destinations:core): 2.3.0 is
// served but needs navigation-compose 2.9 and Compose 1.7. Only the members the app calls.
package com.ramcosta.composedestinations.navigation

import com.ramcosta.composedestinations.scope.DestinationScopeWithNoDependencies
import kotlin.reflect.KClass

interface DestinationDependenciesContainer

/**
 * The dependencies container of one destination scope.
 */
class DestinationDependenciesContainerImpl<T>(
    private val destinationScope: DestinationScopeWithNoDependencies<T>
) : DestinationDependenciesContainer {
    private val map = mutableMapOf<KClass<*>, Any>()

    fun <D : Any> dependency(dependency: D, asType: KClass<in D>) {
        map[asType] = dependency
    }

    @Suppress("UNCHECKED_CAST")
    fun <D : Any> require(type: KClass<in D>, isMarkedNavHostParam: Boolean = false): D =
        map[type] as D? ?: error("${type.java.simpleName} was requested, but it is not present")
}

/** Adds a dependency under its own type. */
inline fun <reified D : Any> DestinationDependenciesContainerImpl<*>.dependency(dependency: D) =
    dependency(dependency, D::class)
