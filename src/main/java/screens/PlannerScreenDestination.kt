/*
 * Declares the planner screen as a navigation destination without arguments, whose content draws
 * PlannerScreen with the scope's destinations navigator.
 */
package screens

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import planner.PlannerScreen

/**
 * A **destination** composable of a navigation graph.
 */
public data object PlannerScreenDestination: DirectionDestinationSpec {
    override val baseRoute: String = "planner_screen"

    /**
     * Route and base route are the same string, since the Unit-typed scope carries no navigation
     * arguments to encode.
     */
    override val route: String = baseRoute

    @Composable public override fun DestinationScope<Unit>.Content() {
        val scope = this
        PlannerScreen(navigator = scope.destinationsNavigator)
    }
}
