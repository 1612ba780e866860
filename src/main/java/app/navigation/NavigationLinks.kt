/*
 * Returns registry deep links for the entry's route followed by its own.
 */
package app.navigation

fun NavigationEntry.collectDeepLinks(
    registry: NavigationRegistry?
): List<DeepLink> {
    val registryLinks = registry?.findDeepLinks(route)
    return if (registryLinks != null) registryLinks + deepLinks else deepLinks
}
