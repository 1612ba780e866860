/*
 * Holds the driver block of a metro trip status: contact details, whether a metro trip is running,
 * passed and remaining stations, available seats, location and vehicle.
 */
package com.zalranix.driver.models.metro.history

import com.zalranix.driver.models.datamodels.VehicleDetail

/**
 * Most property names stay in snake_case so they match JSON keys directly, since no SerializedName
 * annotations rename them.
 */
data class TripDriver(
    val _id: String,
    val country_phone_code: String,
    val email: String,
    val first_name: String,
    val is_metro_has_running_trip: Boolean,
    val last_name: String,
    val metro_passed_stations: List<Any>,
    val metro_remaining_stations: List<String>,
    val metro_vehicle_available_seats: String,
    val phone: String,
    val providerLocation: List<Double>,
    val provider_type: Int,
    val unique_id: Int,
    val vehicle_detail: VehicleDetail
)
