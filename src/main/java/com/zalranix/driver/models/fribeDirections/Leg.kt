/*
 * Holds one leg's optional distance, duration, step list, summary text and weight.
 */
package com.zalranix.driver.models.fribeDirections

data class Leg(
    val distance: Double?,
    val duration: Double?,
    val steps: List<Step>?,
    val summary: String?,
    val weight: Double?
)
