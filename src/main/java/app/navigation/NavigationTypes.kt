package app.navigation

/**
 * Deep links and destinations are the navigation library's own.
 */
typealias DeepLink = androidx.navigation.NavDeepLink

typealias NavDestination = androidx.navigation.NavDestination

/**
 * A route with the deep links it declares itself.
 */
interface NavigationEntry {
    val route: String
    val deepLinks: List<DeepLink>
}

/**
 * The transitions registered for a route.
 */
interface NavAnimation

/**
 * The nav host engine a registry is built for.
 */
enum class EngineType { DEFAULT, ANIMATED }
