// Stands in for compose-destinations 2.x (io.github.raamcosta.compose-destinations:core): 2.3.0 is
// served but needs navigation-compose 2.9 and Compose 1.7. Only the members the app calls.
package com.ramcosta.composedestinations

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainer
import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainerImpl
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.NavHostGraphSpec
import com.ramcosta.composedestinations.utils.toDestinationsNavigator

/** Hosts the graph's destinations in a NavHost; each gets the dependencies the builder adds. */
@Composable
fun DestinationsNavHost(
    navGraph: NavHostGraphSpec,
    modifier: Modifier = Modifier,
    navController: NavHostController = rememberNavController(),
    dependenciesContainerBuilder: @Composable DestinationDependenciesContainerImpl<*>.() -> Unit = {},
) {
    NavHost(navController, navGraph.startRoute.route, modifier, route = navGraph.route) {
        // Only the graph's direct destinations are registered here; the library's host also adds
        // the graph's nested graphs, which this stub leaves out.
        navGraph.destinations.forEach { destination ->
            composable(destination.route) {
                val scope = object : DestinationScope<Unit> {
                    val container = DestinationDependenciesContainerImpl(this)
                    override val destinationsNavigator: DestinationsNavigator = navController.toDestinationsNavigator()
                    override fun buildDependencies(): DestinationDependenciesContainer = container
                }
                scope.container.dependenciesContainerBuilder()
                with(destination) { scope.Content() }
            }
        }
    }
}
