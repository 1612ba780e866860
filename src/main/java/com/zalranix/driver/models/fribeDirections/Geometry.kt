/*
 * Holds a non-null nested list of coordinates plus an optional type string.
 */
package com.zalranix.driver.models.fribeDirections

data class Geometry(
    val coordinates: List<List<Double>>,
    val type: String?
)
