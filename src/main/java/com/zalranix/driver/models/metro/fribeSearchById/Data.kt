/*
 * Holds one place record with address parts, country codes and latitude/longitude, with no
 * nullable fields.
 */
package com.zalranix.driver.models.metro.fribeSearchById

data class Data(
    val _id: String,
    val alpha2: String,
    val alpha3: String,
    val city: String,
    val country: String,
    val countryCode: String,
    val formattedAddress: String,
    val latitude: Double,
    val longitude: Double,
    val name: String,
    val shortId: String
)
