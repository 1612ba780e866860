/*
 * Maps routes to navigation graphs, registering a graph and, recursively, every nested graph, and
 * rejecting a second distinct graph on a taken route.
 */
package app.navigation2

import navgraph.NavGraph

class NavGraphRegistry {
    private val graphsByRoute = mutableMapOf<String, NavGraph>()

    private fun putGraph(navGraph: NavGraph) {
        val existing = graphsByRoute.put(navGraph.route, navGraph)
        // put has already stored the new graph when this fails; registering the same instance
        // again passes.
        require(existing == null || existing === navGraph) {
            "Registering multiple navigation graphs with same route ('${navGraph.route}') " +
                    "is not allowed."
        }
    }

    fun registerGraph(navGraph: NavGraph) {
        putGraph(navGraph)
        for(destination in navGraph.nestedNavGraphs) {
            registerGraph(destination)
        }
    }
}
