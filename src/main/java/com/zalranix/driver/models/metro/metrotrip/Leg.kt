/*
 * Immutable value for one leg, holding start and end addresses and locations, distance, duration
 * and its list of steps.
 */
package com.zalranix.driver.models.metro.metrotrip

import com.zalranix.driver.models.metro.directions.Distance
import com.zalranix.driver.models.metro.directions.Duration
import com.zalranix.driver.models.metro.directions.EndLocation
import com.zalranix.driver.models.metro.directions.StartLocation

/**
 * Elements of traffic_speed_entry and via_waypoint are typed Any, so reading them needs casts or
 * type checks.
 */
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
