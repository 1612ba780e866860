/*
 * Holds a route's overview path as a single points string.
 */
package com.zalranix.driver.models.metro.directions

data class OverviewPolyline(
    val points: String
)
