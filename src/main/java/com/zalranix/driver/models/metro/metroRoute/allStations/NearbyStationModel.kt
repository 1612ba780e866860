/*
 * Immutable station record with pricing fields (base_price, price_per_km, km_starts_after),
 * coordinates as a Double list, names, identifiers and timestamps; only image may be null.
 */
package com.zalranix.driver.models.metro.metroRoute.allStations

data class NearbyStationModel(
    val base_price: Double,
    val createdAt: String,
    val id: String,
    val image: String?,
    val km_starts_after: Double,
    val lng_lat_coords: List<Double>,
    val name: String,
    val price_per_km: Double,
    val rtl_name: String,
    val unique_id: Int,
    val updatedAt: String
)
