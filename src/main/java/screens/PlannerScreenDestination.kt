package screens

import androidx.compose.runtime.Composable
import ui.destination.b_2
import ki.a_2
import ki.f_2
import planner.PlannerScreen

/**
 * A **destination** composable of a navigation graph.
 */
public data object PlannerScreenDestination: a_2(), f_2 {
    override val baseRoute: String = "planner_screen"

    /**
     * Route equals baseRoute with nothing appended, so both read "planner_screen".
     */
    override val route: String = baseRoute

    @Composable public override fun b_2<Unit>.Content() {
        val scope = this
        PlannerScreen(navigator = scope.b())
    }
}
