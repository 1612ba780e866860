package screens

import androidx.compose.runtime.Composable
import ui.destination.b_2
import ki.a_2
import ki.f_2
import ticketboard.TicketBoardScreen

/**
 * A **destination** composable of a navigation graph.
 */
public data object TicketBoardScreenDestination: a_2(), f_2 {
    override val baseRoute: String = "ticket_board_screen"

    /**
     * Route equals baseRoute with nothing appended, so both read "ticket_board_screen".
     */
    override val route: String = baseRoute

    @Composable public override fun b_2<Unit>.Content() {
        val scope = this
        TicketBoardScreen(navigator = scope.b())
    }
}
