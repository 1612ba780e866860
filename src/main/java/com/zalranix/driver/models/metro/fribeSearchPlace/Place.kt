package com.zalranix.driver.models.metro.fribeSearchPlace

/**
 * One place of a Fribe place search; latitude and longitude are null when the answer has none.
 */
data class Place(
    val id: String?,
    val name: String?,
    val formattedAddress: String?,
    val latitude: Double?,
    val longitude: Double?,
    val shortId: String? = null
)
