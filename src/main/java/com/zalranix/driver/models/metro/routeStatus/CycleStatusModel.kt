/*
 * Carries whether the metro route cycle is on, read from is_metro_route_cycle_on.
 */
package com.zalranix.driver.models.metro.routeStatus

import com.google.gson.annotations.SerializedName

data class CycleStatusModel(
    @SerializedName("is_metro_route_cycle_on")
    val isMetroRouteCycleOn: Boolean,
)
