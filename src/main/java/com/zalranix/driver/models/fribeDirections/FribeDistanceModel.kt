/*
 * Holds the same nested distance and duration matrices as DistanceDuration, minus its weight.
 */
package com.zalranix.driver.models.fribeDirections

data class FribeDistanceModel(
    val distances: List<List<Double>>?,
    val durations: List<List<Double>>?
)
