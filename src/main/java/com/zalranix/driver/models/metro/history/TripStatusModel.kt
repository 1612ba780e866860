/*
 * Bundles one trip's status: trip, tickets, ETA, station directions, travelled-station count and
 * driver. SerializedName maps two snake_case JSON keys to camelCase properties.
 */
package com.zalranix.driver.models.metro.history

import com.zalranix.driver.models.metro.ticketBoard.TripModel
import com.google.gson.annotations.SerializedName

data class TripStatusModel(

    val trip: TripModel?,
    val tickets: List<TicketModel>,
    val eta: ETAModel?,
    @SerializedName("station_directions")
    val stationDirections: ArrayList<StationDirectionModel>,
    @SerializedName("stations_to_travelled_count")
    val stationsToTravelledCount: Int,
    val driver: TripDriver?,



)
