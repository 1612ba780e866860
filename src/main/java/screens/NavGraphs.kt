/*
 * Holds the root graph: route "root", starting at HomeScreenDestination, with the home, planner
 * and ticket board destinations; the start destination also appears in the destinations list.
 */
package screens

import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import com.ramcosta.composedestinations.spec.NavHostGraphSpec

/**
 * The app's navigation graphs: root starts at the home screen.
 */
public object NavGraphs {
    public val root: NavHostGraphSpec = object : NavHostGraphSpec {
        override val route: String = "root"
        override val startRoute: DirectionDestinationSpec = HomeScreenDestination
        override val destinations: List<DirectionDestinationSpec> =
            listOf(HomeScreenDestination, PlannerScreenDestination, TicketBoardScreenDestination)
    }
}
