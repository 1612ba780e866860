/*
 * Holds one scheduled ride record as an immutable data class whose snake_case properties keep the
 * record's field names, including pickup and drop-off details, payment flags and an optional
 * nested trip.
 */
package com.zalranix.driver.models.scheduledRides

import java.io.Serializable

/**
 * Java serialization fails on an instance unless the nested TripModel and the runtime values in
 * the three Any properties are also serializable.
 */
data class ScheduledRideModel(
    val _id: String?,
    val city_id: String,
    val confirmed_provider: Any,
    val country_id: String,
    val created_at: String,
    val currency: String,
    val current_provider: Any,
    val destinationLocation: List<Double>?,
    val destination_address: String?,
    val fixed_price: Double,
    val is_fixed_fare: Boolean,
    val is_paid: Int,
    val is_provider_accepted: Int,
    val is_provider_status: Int,
    val is_schedule_trip: Boolean,
    val payment_gateway_type: Int,
    val payment_mode: Int,
    val payment_status: Int,
    val provider_id: Any,
    val estimated_time: Double,
    val server_start_time_for_schedule: String?,
    val service_type_id: String,
    val sourceLocation: List<Double>,
    val source_address: String?,
    val sub_place_name: String,
    val type_id: String,
    val user_first_name: String,
    val user_id: String,
    val user_last_name: String,
    val trip: TripModel?

) : Serializable
