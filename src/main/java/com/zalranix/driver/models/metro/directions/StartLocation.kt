/*
 * The lat / lng point where a Step begins; data-class equality compares both values.
 */
package com.zalranix.driver.models.metro.directions

data class StartLocation(
    val lat: Double,
    val lng: Double
)
