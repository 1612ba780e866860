/*
 * Immutable data class carrying a success flag, current mode, message and error code.
 */
package com.zalranix.driver.models.metro.metroHome

data class UpdateModeResponse(
    val success: Boolean,
    val current_mode: String,
    val message: String,
    val error_code: String
)
