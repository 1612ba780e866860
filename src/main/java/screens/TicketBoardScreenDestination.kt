/*
 * Declares the ticket board as a navigation destination without arguments, identified by its route
 * string, whose content draws TicketBoardScreen.
 */
package screens

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import shift.ticketboard.ui.TicketBoardScreen

/**
 * A **destination** composable of a navigation graph.
 */
public data object TicketBoardScreenDestination: DirectionDestinationSpec {
    override val baseRoute: String = "ticket_board_screen"

    override val route: String = baseRoute

    /**
     * The destination scope supplies destinationsNavigator, and that navigator is the only value
     * passed to the screen.
     */
    @Composable public override fun DestinationScope<Unit>.Content() {
        val scope = this
        TicketBoardScreen(navigator = scope.destinationsNavigator)
    }
}
