/*
 * Holds a parsed heat map reply; Gson maps the "pickup_locations" key onto pickupLocations.
 */
package com.zalranix.driver.models.heatMap

import com.google.gson.annotations.SerializedName

data class HeatMapModel(
    val success: Boolean?,
    @SerializedName("pickup_locations") val pickupLocations: List<PickupLocation>?
)
