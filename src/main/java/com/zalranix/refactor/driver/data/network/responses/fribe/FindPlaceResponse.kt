/*
 * Gson model whose JSON data object deserializes into places, a single Place, beside status code
 * and message.
 */
package com.zalranix.refactor.driver.data.network.responses.fribe

import com.google.gson.annotations.SerializedName

data class FindPlaceResponse(

    @SerializedName("statusCode")
    val statusCode: Int?,

    @SerializedName("message")
    val message: String?,

    @SerializedName("data")
    val places: Place
)
