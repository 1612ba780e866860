/*
 * Same fields as AcceptedRidesModel, plus the trip_id the accepted record refers to.
 */
package com.zalranix.driver.models.scheduledRides

data class Data(
    val __v: Int,
    val _id: String,
    val created_at: String,
    val is_processed: Boolean,
    val provider_id: String,
    val trip_id: String
)
