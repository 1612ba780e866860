/*
 * Holds the latitude and longitude where a directions leg ends.
 */
package com.zalranix.driver.models.metro.directions

data class EndLocation(
    val lat: Double,
    val lng: Double
)
