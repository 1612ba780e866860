/*
 * Flattens a navigation graph tree into one list of destinations, without the root graph itself.
 */
package app.navigation2

import navgraph.NavDestination
import navgraph.NavGraph

/**
 * Appends to the caller's list and returns it; each nested graph is listed before its own
 * contents.
 */
fun NavGraph.collectDestinations(currentList: MutableList<NavDestination>): List<NavDestination> {
    currentList.addAll(destinations)
    currentList.addAll(nestedNavGraphs)
    nestedNavGraphs.forEach { it.collectDestinations(currentList) }
    return currentList
}


fun NavGraph.flatten(): List<NavDestination> {
    val result = mutableListOf<NavDestination>()
    return collectDestinations(result)
}
