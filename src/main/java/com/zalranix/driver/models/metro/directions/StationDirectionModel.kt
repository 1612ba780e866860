package com.zalranix.driver.models.metro.directions

/**
 * Directions between two stations: length in metres, duration in seconds and the routes.
 */
data class StationDirectionModel(
    val distance: Int,
    val duration: Int,
    val routes: List<Route>
)
