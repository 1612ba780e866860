/*
 * Carries the inputs for creating a route: provider, driver names, token, stations, directions,
 * city, distance, active flag and start.
 */
package com.zalranix.driver.models.metro.metroRoute.payload

import com.zalranix.driver.models.metro.directions.StationDirectionPayload

/**
 * directions must be an ArrayList, not just any List; total_distance is an Int and starts_at a
 * String.
 */
data class CreateRouteRequest(
    val provider_id: String,
    val token: String,
    val driver_name: String,
    val driver_id: String,
    val rtl_driver_name: String,
    val stations: List<String>,
    val directions: ArrayList<StationDirectionPayload>,
    val city_id: String,
    val total_distance: Int,
    val is_active: Boolean,
    val starts_at: String,
)
