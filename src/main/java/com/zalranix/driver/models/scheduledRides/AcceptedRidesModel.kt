/*
 * Record of a provider's accepted ride; with no SerializedName, Gson matches JSON keys by field
 * name.
 */
package com.zalranix.driver.models.scheduledRides

data class AcceptedRidesModel(
    val __v: Int,
    val _id: String,
    val created_at: String,
    val is_processed: Boolean,
    val provider_id: String
)
