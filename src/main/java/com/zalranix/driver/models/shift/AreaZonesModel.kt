/*
 * Holds one zone's prices, flags, center point and outline as immutable, non-null properties with
 * no logic.
 */
package com.zalranix.driver.models.shift

/**
 * The generated equals compares every property, including both timestamps.
 */
data class AreaZonesModel(
    val _id: String,
    val base_price: Double,
    val center_location: CenterLocation,
    val city_id: String,
    val color: String,
    val country_id: String,
    val createdAt: String,
    val id: String,
    val is_active: Boolean,
    val is_deleted: Boolean,
    val km_starts_after: Double,
    val location: Location,
    val name: String,
    val price_per_km: Double,
    val queue_price: Double,
    val rtl_name: String,
    val unique_id: Int,
    val updatedAt: String
)
