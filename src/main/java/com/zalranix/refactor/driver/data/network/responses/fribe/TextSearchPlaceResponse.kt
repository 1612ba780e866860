/*
 * Gson model where the JSON data array becomes places, a list of Place, beside status code and
 * message.
 */
package com.zalranix.refactor.driver.data.network.responses.fribe

import com.google.gson.annotations.SerializedName

data class TextSearchPlaceResponse(

    @SerializedName("statusCode")
    val statusCode: Int?,

    @SerializedName("message")
    val message: String?,

    @SerializedName("data")
    val places: List<Place>
)
