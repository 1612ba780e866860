/*
 * Immutable trip record tying a driver and city to lists of stations and directions, with its
 * timestamps kept as strings.
 */
package com.zalranix.driver.models.metro.metrotrip

data class MetroTripModel(
    val city_id: String,
    val createdAt: String,
    val stations: List<Station>,
    val directions: List<Direction>,
    val driver_id: String,
    val driver_name: String,
    val id: String,
    val is_active: Boolean,
    val rtl_driver_name: String,
    val starts_at: String,
    val total_distance: Int,
    val unique_id: Int,
    val updatedAt: String
)
