/*
 * Holds the receiver and sender ids, each with its wallet amount as a Double.
 */
package com.zalranix.driver.models.wallet

data class Data(
    val receiver_id: String,
    val receiver_wallet: Double,
    val sender_id: String,
    val sender_wallet: Double
)
