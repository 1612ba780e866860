package com.zalranix.driver.models.metro.history

import com.zalranix.driver.models.metro.ticketBoard.TripModel
import lf.c_2

/**
 * trip, eta and driver may be null, while tickets and stationDirections are always non-null lists.
 */
data class TripStatusModel(

    val trip: TripModel?,
    val tickets: List<TicketModel>,
    val eta: ETAModel?,
    @c_2("station_directions")
    val stationDirections: ArrayList<StationDirectionModel>,
    @c_2("stations_to_travelled_count")
    val stationsToTravelledCount: Int,
    val driver: TripDriver?,



)
