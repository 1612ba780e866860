/*
 * Holds a status result: numeric code, success flag, message and service name.
 */
package com.zalranix.driver.models.shift

data class ShiftBaseModel(
    val code: Int,
    val message: String,
    val service_name: String,
    val success: Boolean
)
