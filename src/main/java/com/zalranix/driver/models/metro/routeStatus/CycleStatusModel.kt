package com.zalranix.driver.models.metro.routeStatus

import lf.c_2

/**
 * This is a single non-nullable flag, with no separate unknown state.
 */
data class CycleStatusModel(
    @c_2("is_metro_route_cycle_on")
    val isMetroRouteCycleOn: Boolean,
)
