package com.zalranix.driver.models.scheduledRides

import java.io.Serializable

import lf.c_2

/**
 * Serializable applies to the whole list, so every ScheduledRideModel must also be serializable.
 */
data class AllAvailableTripsResponse(
    val success: Boolean,
    @field:c_2("data")
    val data: ArrayList<ScheduledRideModel>
) : Serializable
