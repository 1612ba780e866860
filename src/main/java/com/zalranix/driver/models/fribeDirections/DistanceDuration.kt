/*
 * Pairs optional nested-list distance and duration matrices with an integer weight.
 */
package com.zalranix.driver.models.fribeDirections

data class DistanceDuration(
    val distances: List<List<Double>>?,
    val durations: List<List<Double>>?,
    val weight: Int
)
