/*
 * Gson model of one place record, used by both fribe response types; each field is nullable, so a
 * key missing from the JSON leaves that field null rather than failing.
 */
package com.zalranix.refactor.driver.data.network.responses.fribe

import com.google.gson.annotations.SerializedName

data class Place(

    @SerializedName("_id")
    val _id: String?,

    @SerializedName("name")
    val name: String?,

    @SerializedName("formattedAddress")
    val formattedAddress: String?,

    @SerializedName("city")
    val city: String?,

    @SerializedName("country")
    val country: String?,

    @SerializedName("countryCode")
    val countryCode: String?,

    @SerializedName("shortId")
    val shortId: String?,

    @SerializedName("latitude")
    val latitude: Double?,

    @SerializedName("longitude")
    val longitude: Double?
)
