/*
 * Immutable station record holding its names, image, coordinate list, and the base_price,
 * price_per_km and km_starts_after values.
 */
package com.zalranix.driver.models.metro.metrotrip

data class Station(
    val base_price: Double,
    val id: String,
    val image: String,
    val km_starts_after: Double,
    val lng_lat_coords: List<Double>,
    val name: String,
    val price_per_km: Double,
    val rtl_name: String
)
