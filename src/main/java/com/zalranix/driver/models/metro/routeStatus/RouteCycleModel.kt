/*
 * Reply wrapper pairing a nullable success flag with the cycle status under provider.
 */
package com.zalranix.driver.models.metro.routeStatus

data class RouteCycleModel(
    val success: Boolean?,
    val provider: CycleStatusModel?
)
