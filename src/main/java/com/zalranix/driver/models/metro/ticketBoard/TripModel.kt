/*
 * Holds one trip as an immutable record: pickup and destination, the driver and the user, seats,
 * amount, payment state, and separate cancellation and completion flags. It has no logic of its
 * own beyond what Kotlin generates for a data class, such as equality and copy.
 */
package com.zalranix.driver.models.metro.ticketBoard

/**
 * Every property is non-null with no default, so each constructor call must supply all of them;
 * the location lists have no size or order checked here.
 */
data class TripModel(
    val _id: String,
    val confirm_driver_id: String,
    val createdAt: String,
    val current_driver_id: String,
    val destination_address: String,
    val destination_location: List<Double>,
    val destination_station: String,
    val driver_first_name: String,
    val driver_id: String,
    val driver_last_name: String,
    val driver_phone: String,
    val gender: String,
    val id: String,
    val is_cancelled_by_admin: Boolean,
    val is_cancelled_by_driver: Boolean,
    val is_cancelled_by_user: Boolean,
    val is_completed_by_admin: Boolean,
    val is_paid: Boolean,
    val is_scheduled: Boolean,
    val is_trip_cancelled: Boolean,
    val is_trip_completed: Boolean,
    val payment_method: String,
    val payment_status: String,
    val pickup_address: String,
    val pickup_location: List<Double>,
    val pickup_station: String,
    val requested_at: String,
    val seats: Int,
    val total_amount: Double,
    val updatedAt: String,
    val user_first_name: String,
    val user_id: String,
    val user_last_name: String,
    val unique_id: Int,
)
