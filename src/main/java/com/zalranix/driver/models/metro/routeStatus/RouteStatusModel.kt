/*
 * Describes a metro route's progress: the station passed, the next station, the current segment,
 * the stations still ahead and an optional ETA.
 */
package com.zalranix.driver.models.metro.routeStatus

import com.zalranix.driver.models.metro.metrotrip.Station

import com.google.gson.annotations.SerializedName

data class RouteStatusModel(
    @SerializedName("passed_station")
    val passedStation: Station?,
    @SerializedName("upcoming_station")
    val upcomingStation: Station?,
    @SerializedName("current_route_segment")
    val currentRouteSegment: Station?,
    @SerializedName("current_route_stations")
    val currentRouteStations: ArrayList<String>,
    @SerializedName("remaining_stations_route")
    val remainingStationsRoute: ArrayList<Station>,
    val eta: ETAModel?
)
