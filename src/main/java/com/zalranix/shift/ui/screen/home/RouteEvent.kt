package com.zalranix.shift.ui.screen.home

import com.google.gson.annotations.SerializedName
import plans.DayPlanModel

/** The driver's active route plan as the server sends it; its days (routing_days_plan) are the shifts. */
data class RouteEvent(val success: Boolean = false, val data: Plan? = null) {
    val shifts: List<DayPlanModel> get() = data?.days.orEmpty()

    data class Plan(@SerializedName("routing_days_plan") val days: List<DayPlanModel>? = null)
}
