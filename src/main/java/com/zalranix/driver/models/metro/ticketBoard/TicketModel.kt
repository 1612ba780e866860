/*
 * Holds one ticket record that pairs driver and user names with pickup and destination stations,
 * their detail objects, ids, and status and timestamp strings.
 */
package com.zalranix.driver.models.metro.ticketBoard

/**
 * Only board_status is a var, so it can change after construction; the generated equals and
 * hashCode still cover it.
 */
data class TicketModel(
    val is_quick_board: Boolean,
    val _id: String,
    val unique_id: Int,
    val driver_first_name: String,
    val driver_last_name: String,
    val user_first_name: String,
    val user_last_name: String,
    var board_status: String,
    val createdAt: String,
    val destination_station: String,
    val destination_station_detail: DestinationStationDetail,
    val driver_id: String,
    val id: String,
    val pickup_station: String,
    val pickup_station_detail: PickupStationDetail,
    val status: String,
    val trip_id: String,
    val updatedAt: String,
    val user_id: String
)
