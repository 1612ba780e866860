/*
 * Response holding a success flag and one accepted-ride record parsed from its data key.
 */
package com.zalranix.driver.models.scheduledRides

import com.google.gson.annotations.SerializedName

data class AcceptedScheduledTripsResponse(
    val success: Boolean,
    @field:SerializedName("data")
    val data: AcceptedRidesModel
)
