package com.zalranix.driver.models.metro.directions

/**
 * One leg of a route being created: the two stations and the directions between them.
 */
data class StationDirectionPayload(
    val from: String,
    val to: String,
    val directions_data: StationDirectionModel
)
