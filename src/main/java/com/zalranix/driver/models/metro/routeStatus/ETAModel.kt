/*
 * Holds an estimated duration and distance, either of which may be null.
 */
package com.zalranix.driver.models.metro.routeStatus

data class ETAModel(
    val duration: Double?,
    val distance: Double?
)
