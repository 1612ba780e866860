/*
 * Holds one step of a directions route: its distance, duration, start and end points, polyline,
 * maneuver and instruction text. Its snake_case property names must stay as written for name-based
 * JSON mapping.
 */
package com.zalranix.driver.models.metro.metrotrip

import com.zalranix.driver.models.metro.directions.Distance
import com.zalranix.driver.models.metro.directions.Duration
import com.zalranix.driver.models.metro.directions.EndLocation
import com.zalranix.driver.models.metro.directions.Polyline
import com.zalranix.driver.models.metro.directions.StartLocation

data class Step(
    val distance: Distance,
    val duration: Duration,
    val end_location: EndLocation,
    val html_instructions: String,
    val maneuver: String,
    val polyline: Polyline,
    val start_location: StartLocation,
    val travel_mode: String
)
