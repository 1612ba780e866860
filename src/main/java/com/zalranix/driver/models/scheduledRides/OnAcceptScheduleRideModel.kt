/*
 * Response to accepting a scheduled ride: a success flag plus one Data record.
 */
package com.zalranix.driver.models.scheduledRides

data class OnAcceptScheduleRideModel(
    val success: Boolean,
    val data: Data
)
