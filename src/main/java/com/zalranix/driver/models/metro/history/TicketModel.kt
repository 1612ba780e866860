/*
 * Holds one ticket's rider and driver names and ids, its pickup and destination stations, its
 * status fields and its createdAt and updatedAt strings.
 */
package com.zalranix.driver.models.metro.history

/**
 * Only board_status and trip_id are var, so only these two can change after construction.
 */
data class TicketModel(
    val _id: String,
    val unique_id: Int,
    val driver_first_name: String,
    val driver_last_name: String,
    val user_first_name: String,
    val user_last_name: String,
    var board_status: String,
    val createdAt: String,
    val destination_station: String,
    val driver_id: String,
    val id: String,
    val pickup_station: String,
    val status: String,
    var trip_id: String,
    val updatedAt: String,
    val user_id: String
)
