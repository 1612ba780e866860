/*
 * Pairs a type string with a flat list of coordinates.
 */
package com.zalranix.driver.models.shift

data class CenterLocation(
    val coordinates: List<Double>,
    val type: String
)
