/*
 * Top-level response with an optional code string, route list and waypoint list.
 */
package com.zalranix.driver.models.fribeDirections

data class FribeDirectionResponse(
    val code: String?,
    val routes: List<Route>?,
    val waypoints: List<Waypoint>?
)
