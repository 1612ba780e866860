/*
 * Holds the latitude and longitude of a bounds' northeast corner.
 */
package com.zalranix.driver.models.metro.directions

data class Northeast(
    val lat: Double,
    val lng: Double
)
