/*
 * Holds one day entry of a driver routing plan, tied to its parent plan through
 * driver_routing_plan_id.
 */
package com.zalranix.driver.models.shift.dayPlans

data class DayPlanModel(
    var _id: String,
    var day: String,
    var start_time: String?,
    var end_time: String?,
    val createdAt: String,
    val driver_id: String,
    val driver_routing_plan_id: String,
    var id: String,
    var is_active: Boolean,
    val is_deleted: Boolean,
    var unique_id: Int,
    val updatedAt: String
)
