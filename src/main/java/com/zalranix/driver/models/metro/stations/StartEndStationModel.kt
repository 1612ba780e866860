/*
 * Holds a start/end station response as three Boolean flags.
 */
package com.zalranix.driver.models.metro.stations

data class StartEndStationModel(
        val success: Boolean,
        val message: Boolean,
        val data: Boolean
)
