package com.zalranix.driver.models.shift.routePlans

import com.zalranix.driver.models.shift.dayPlans.DayPlanModel
import lf.c_2

/**
 * routingPlan may be null, while routingDaysPlan is declared as a non-null list.
 */
data class RouteDayModel(
    @field:c_2("routing_plan") val routingPlan: RoutePlanModel?,
    @field:c_2("routing_days_plan") val routingDaysPlan: List<DayPlanModel>
)
