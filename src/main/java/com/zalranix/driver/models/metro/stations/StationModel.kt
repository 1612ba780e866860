/*
 * Describes one station with pricing, coordinates and names, where only name and rtl_name can be
 * reassigned.
 */
package com.zalranix.driver.models.metro.stations

data class StationModel(
    val base_price: Double,
    val createdAt: String,
    val id: String,
    val image: String?,
    val km_starts_after: Double,
    val lng_lat_coords: List<Double>,
    var name: String,
    val price_per_km: Double,
    var rtl_name: String,
    val unique_id: Int,
    val updatedAt: String
)
