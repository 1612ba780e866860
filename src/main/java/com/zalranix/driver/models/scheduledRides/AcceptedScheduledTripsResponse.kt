package com.zalranix.driver.models.scheduledRides

import lf.c_2

/**
 * The payload is one AcceptedRidesModel, not a list of them.
 */
data class AcceptedScheduledTripsResponse(
    val success: Boolean,
    @field:c_2("data")
    val data: AcceptedRidesModel
)
