/*
 * Gives read-only lookups by route string into destination, animation and deep-link maps; each
 * returns null for a route with no entry.
 */
package app.navigation

/**
 * Registry for managing navigation-related metadata
 */
class NavigationRegistry(
    private val map: Map<String, NavDestination>,
    private val animations: Map<String, NavAnimation>,
    private val deepLinks: Map<String, List<DeepLink>>
) {
    fun findDestination(route: String): NavDestination? = map[route]

    fun findAnimation(route: String): NavAnimation? = animations[route]

    fun findDeepLinks(route: String): List<DeepLink>? = deepLinks[route]
}
