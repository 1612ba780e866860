/*
 * Wraps a response carrying a success flag, a message and one RoutePlanModel.
 */
package com.zalranix.driver.models.shift.routePlans

data class CreateRoutePlanModel(
    val success: Boolean,
    val message: String,
    val data: RoutePlanModel
)
