/*
 * Holds route totals and its legs; geometry here is a plain string, not a Geometry object.
 */
package com.zalranix.driver.models.fribeDirections

data class Route(
    val distance: Double?,
    val duration: Double?,
    val geometry: String?,
    val legs: List<Leg>?,
    val weight: Double?,
    val weight_name: String?
)
