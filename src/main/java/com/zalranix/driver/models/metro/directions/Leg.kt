/*
 * Describes one route leg; snake_case property names match the JSON keys directly, and untyped
 * lists keep any elements.
 */
package com.zalranix.driver.models.metro.directions

data class Leg(
    val distance: Distance,
    val duration: Duration,
    val end_address: String,
    val end_location: EndLocation,
    val start_address: String,
    val start_location: StartLocation,
    val steps: List<Step>,
    val traffic_speed_entry: List<Any>,
    val via_waypoint: List<Any>
)
