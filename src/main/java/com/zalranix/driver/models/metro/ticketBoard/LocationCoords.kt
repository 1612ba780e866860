/*
 * Holds a coordinate list plus a type string for DestinationStationDetail.
 */
package com.zalranix.driver.models.metro.ticketBoard

data class LocationCoords(
    val coordinates: List<Double>,
    val type: String
)
