package listeners;

import com.zalranix.driver.models.metro.ticketBoard.TicketModel;

/** A ticket of a seat on the ticket board was tapped; an implementer overrides one of the two names. */
public interface SeatCallback {
    default void onSeatStatusClick(int boardIndex, int ticketIndex, TicketModel ticket) {
        onTicketBoardAction(boardIndex, ticketIndex, ticket);
        onTicketClick(boardIndex, ticketIndex, ticket);
    }

    default void onTicketBoardAction(int boardIndex, int ticketIndex, TicketModel ticket) {
    }

    default void onTicketClick(int boardIndex, int ticketIndex, TicketModel ticket) {
    }
}
