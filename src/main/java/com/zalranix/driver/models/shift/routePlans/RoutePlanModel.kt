/*
 * Describes a driver's routing plan by country, city, selected zones and shift start time with its
 * timezone, and every property is read-only.
 */
package com.zalranix.driver.models.shift.routePlans

import com.zalranix.driver.models.shift.AreaZonesModel

data class RoutePlanModel(
    val _id: String,
    val city_id: String,
    val country_id: String,
    val createdAt: String,
    val driver_id: String,
    val id: String,
    val is_deleted: Boolean,
    val selected_zone_ids: List<String>,
    val selected_zones: List<AreaZonesModel>,
    val shift_starts_at: String,
    val timezone: String,
    val unique_id: Int,
    val updatedAt: String
)
