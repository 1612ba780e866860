/*
 * Pairs a routing plan with its per-day entries, and Gson maps the snake_case JSON keys onto
 * camelCase properties.
 */
package com.zalranix.driver.models.shift.routePlans

import com.zalranix.driver.models.shift.dayPlans.DayPlanModel
import com.google.gson.annotations.SerializedName

data class RouteDayModel(
    @field:SerializedName("routing_plan") val routingPlan: RoutePlanModel?,
    @field:SerializedName("routing_days_plan") val routingDaysPlan: List<DayPlanModel>
)
