/*
 * Immutable record linking a from station and a to station through their directions data.
 */
package com.zalranix.driver.models.metro.metrotrip

data class Direction(
    val _id: String,
    val directions_data: DirectionsData,
    val from: Station,
    val to: Station
)
