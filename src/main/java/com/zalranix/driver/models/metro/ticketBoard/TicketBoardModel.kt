/*
 * Groups a list of tickets with start and end route strings, their Station details and a status
 * code; distance and duration may be null.
 */
package com.zalranix.driver.models.metro.ticketBoard

import com.zalranix.driver.models.metro.metrotrip.Station

data class TicketBoardModel(
    val key: String,
    val start_route: String,
    val end_route: String,
    val start_route_detail: Station,
    val end_route_detail: Station,
    val tickets: ArrayList<TicketModel>,
    val status: Int,
    val distance: Double?,
    val duration: Double?)
