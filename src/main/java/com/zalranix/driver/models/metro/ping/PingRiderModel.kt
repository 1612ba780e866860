/*
 * Top-level ping reply with a success flag, a message and the rider payload.
 */
package com.zalranix.driver.models.metro.ping

data class PingRiderModel(
    val success: Boolean,
    val message: String,
    val data: PingResponse,
)
