/*
 * Pairs a TicketModel with its TripModel in one value.
 */
package com.zalranix.driver.models.metro.ticketBoard

data class BoardInOutModel(
    val ticket: TicketModel,
    val trip: TripModel
)
