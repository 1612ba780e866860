/*
 * Holds one step's path as a single points string.
 */
package com.zalranix.driver.models.metro.directions

data class Polyline(
    val points: String
)
