/*
 * Immutable value holder for one step's numbers, text fields and nested lists, with every property
 * nullable.
 */
package com.zalranix.driver.models.fribeDirections

data class Step(
    val distance: Double?,
    val driving_side: String?,
    val duration: Double?,
    val geometry: String?,
    val intersections: List<Intersection>?,
    val maneuver: Maneuver?,
    val mode: String?,
    val name: String?,
    val weight: Double?
)
