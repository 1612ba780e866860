/*
 * Pairs a type string with coordinates nested three lists deep.
 */
package com.zalranix.driver.models.shift

data class Location(
    val coordinates: List<List<List<Double>>>,
    val type: String
)
