/*
 * Immutable data class holding an Int icon and three text fields.
 */
package com.zalranix.driver.models.metro.metroHome

data class TransportTypeModel(
    val icon: Int,
    val heading: String,
    val description: String,
    val caution: String
)
