/*
 * Gson model for the result of adding a card: a success flag with its message and error_code, the
 * card's last four digits and type, its activation state and a redirect_url.
 */
package com.zalranix.refactor.driver.data.network.responses.ompay

import com.google.gson.annotations.SerializedName

data class ZalranixAddCardResponse(
    @SerializedName("success")
    val success: Boolean?,
    @SerializedName("message")
    val message: String?,

    @SerializedName("user_id")
    val userId: String?,

    @SerializedName("last_four")
    val lastFour: String?,

    @SerializedName("card_type")
    val cardType: String?,

    @SerializedName("is_activated")
    val isActivated: Boolean?,

    @SerializedName("redirect_url")
    val redirectUrl: String?,

    @SerializedName("error_code")
    val errorCode: Int?
)
