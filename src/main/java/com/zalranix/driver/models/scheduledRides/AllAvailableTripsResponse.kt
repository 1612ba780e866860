/*
 * Response with a success flag and a list of scheduled rides; Java serialization of it also needs
 * ScheduledRideModel to be Serializable.
 */
package com.zalranix.driver.models.scheduledRides

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class AllAvailableTripsResponse(
    val success: Boolean,
    @field:SerializedName("data")
    val data: ArrayList<ScheduledRideModel>
) : Serializable
