/*
 * Immutable waypoint record in which every property is nullable and location is a list of Doubles.
 */
package com.zalranix.driver.models.fribeDirections

data class Waypoint(
    val distance: Double?,
    val hint: String?,
    val location: List<Double>?,
    val name: String?
)
