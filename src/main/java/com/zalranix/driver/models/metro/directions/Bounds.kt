/*
 * Pairs a northeast and a southwest corner to bound a directions route.
 */
package com.zalranix.driver.models.metro.directions

data class Bounds(
    val northeast: Northeast,
    val southwest: Southwest
)
