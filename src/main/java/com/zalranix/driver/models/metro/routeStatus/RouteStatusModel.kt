package com.zalranix.driver.models.metro.routeStatus

import com.zalranix.driver.models.metro.metrotrip.Station

import lf.c_2

/**
 * The Station fields and eta may be null, but neither list may. currentRouteStations holds
 * Strings, not Stations.
 */
data class RouteStatusModel(
    @c_2("passed_station")
    val passedStation: Station?,
    @c_2("upcoming_station")
    val upcomingStation: Station?,
    @c_2("current_route_segment")
    val currentRouteSegment: Station?,
    @c_2("current_route_stations")
    val currentRouteStations: ArrayList<String>,
    @c_2("remaining_stations_route")
    val remainingStationsRoute: ArrayList<Station>,
    val eta: ETAModel?
)
