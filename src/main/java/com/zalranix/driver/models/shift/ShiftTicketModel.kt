/*
 * Holds one ticket row; isChecked is immutable, so toggling it needs copy().
 */
package com.zalranix.driver.models.shift

data class ShiftTicketModel(
    val name: String,
    val ticketNo: String,
    val time: String,
    val isChecked: Boolean
)
