/*
 * One step of a directions answer: its measures, both end points, the instruction text and the
 * line shape, each declared non-null.
 */
package com.zalranix.driver.models.metro.directions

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
