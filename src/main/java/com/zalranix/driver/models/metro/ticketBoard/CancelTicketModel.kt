/*
 * Carries a ticket-cancel result with success flag, code, message and Boolean data.
 */
package com.zalranix.driver.models.metro.ticketBoard

data class CancelTicketModel(
    val success: Boolean,
    val code: String,
    val message: String,
    val data: Boolean
)
