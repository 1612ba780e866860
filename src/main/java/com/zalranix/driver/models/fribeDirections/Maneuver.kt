/*
 * Maneuver data with snake_case bearing names, an optional location list, modifier and type.
 */
package com.zalranix.driver.models.fribeDirections

data class Maneuver(
    val bearing_after: Int?,
    val bearing_before: Int?,
    val location: List<Double>?,
    val modifier: String?,
    val type: String?
)
