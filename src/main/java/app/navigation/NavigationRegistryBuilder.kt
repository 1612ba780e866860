/*
 * Holds mutable per-route maps and wraps them in a NavigationRegistry; build passes the maps
 * themselves, so the registry sees later changes to them.
 */
package app.navigation

/**
 * Builder for creating a navigation registry
 */
class NavigationRegistryBuilder(private val engineType: EngineType) {
    private val routes = mutableMapOf<String, NavDestination>()
    private val animations = mutableMapOf<String, NavAnimation>()
    private val deepLinks = mutableMapOf<String, MutableList<DeepLink>>()

    fun build(): NavigationRegistry = NavigationRegistry(routes, animations, deepLinks)
}
