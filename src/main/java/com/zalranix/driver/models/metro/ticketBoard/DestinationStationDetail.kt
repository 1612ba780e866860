/*
 * Describes a destination station with pricing and names, its coordinates nested in a
 * LocationCoords object.
 */
package com.zalranix.driver.models.metro.ticketBoard

data class DestinationStationDetail(
    val __v: Int,
    val _id: String,
    val base_price: Double,
    val createdAt: String,
    val image: String,
    val km_starts_after: Double,
    val location_coords: LocationCoords,
    val name: String,
    val price_per_km: Double,
    val rtl_name: String,
    val unique_id: Int,
    val updatedAt: String
)
