/*
 * Holds one ticket number with a name and a phone, all as strings.
 */
package com.zalranix.driver.models.shift

data class ShiftTicketsModel(
    val name : String,
    val phone : String,
    val ticketNo : String
)
