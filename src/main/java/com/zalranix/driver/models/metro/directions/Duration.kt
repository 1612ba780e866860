/*
 * Pairs a duration's display text with its integer value for calculations.
 */
package com.zalranix.driver.models.metro.directions

data class Duration(
    val text: String,
    val value: Int
)
