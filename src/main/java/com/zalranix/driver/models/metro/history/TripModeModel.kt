/*
 * Wraps a response listing transport modes; the list may be null.
 */
package com.zalranix.driver.models.metro.history

data class TripModeModel(
    val message: String,
    val success: Boolean,
    val transport_modes:List<TransportModel>?

)
