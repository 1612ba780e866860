/*
 * One lat / lng point; as a data class, two instances are equal when both values are equal.
 */
package com.zalranix.driver.models.metro.directions

data class Southwest(
    val lat: Double,
    val lng: Double
)
