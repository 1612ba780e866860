package navgraph

/**
 * A destination of a navigation graph, known by its route.
 */
interface NavDestination {
    val route: String
}

/**
 * A graph is itself a destination, holding its own destinations and the graphs nested in it.
 */
interface NavGraph : NavDestination {
    val destinations: List<NavDestination>
    val nestedNavGraphs: List<NavGraph>
}
