/*
 * Intersection fields are all nullable; `in` needs backticks because it is a Kotlin keyword.
 */
package com.zalranix.driver.models.fribeDirections

data class Intersection(
    val bearings: List<Int?>?,
    val entry: List<Boolean>?,
    val `in`: Int?,
    val location: List<Double?>?,
    val out: Int?
)
