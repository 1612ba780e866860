/*
 * Groups an integer distance, an integer duration and a list of routes into one value.
 */
package com.zalranix.driver.models.metro.metrotrip

import com.zalranix.driver.models.metro.directions.Route

data class DirectionsData(
    val distance: Int,
    val duration: Int,
    val routes: List<Route>
)
