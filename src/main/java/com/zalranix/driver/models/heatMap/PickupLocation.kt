/*
 * Describes one heat map cluster: a center, an integer intensity, and point lists.
 */
package com.zalranix.driver.models.heatMap

data class PickupLocation(
    val center: List<Double>?,
    val intensity: Int,
    val locations: List<List<Double>>?
)
