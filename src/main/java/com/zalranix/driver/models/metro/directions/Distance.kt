/*
 * Pairs a distance's display text with its integer value for calculations.
 */
package com.zalranix.driver.models.metro.directions

data class Distance(
    val text: String,
    val value: Int
)
