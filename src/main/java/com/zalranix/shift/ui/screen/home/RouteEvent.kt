package com.zalranix.shift.ui.screen.home

import plans.DayPlanModel

/** The driver's shifts as the server lists them. */
data class RouteEvent(val success: Boolean = false, val shifts: List<DayPlanModel> = emptyList())
