/*
 * Immutable place record of address, name, city, country codes and coordinates, with every
 * property nullable.
 */
package com.zalranix.driver.models.fribePlace

data class PlaceModel(
    val formattedAddress: String?,
    val name: String?,
    val city: String?,
    val country: String?,
    val alpha2: String?,
    val alpha3: String?,
    val countryCode: String?,
    val latitude: Double?,
    val longitude: Double?
)
