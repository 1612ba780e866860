package com.zalranix.refactor.driver.data.network.responses.fribe

import lf.c_2

/**
 * All fields are nullable; check latitude and longitude are both non-null before use.
 */
data class Place(

    @c_2("_id")
    val _id: String?,

    @c_2("name")
    val name: String?,

    @c_2("formattedAddress")
    val formattedAddress: String?,

    @c_2("city")
    val city: String?,

    @c_2("country")
    val country: String?,

    @c_2("countryCode")
    val countryCode: String?,

    @c_2("shortId")
    val shortId: String?,

    @c_2("latitude")
    val latitude: Double?,

    @c_2("longitude")
    val longitude: Double?
)
