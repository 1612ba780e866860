/*
 * Gson model for webhook status fields; every field is nullable, so a missing success or
 * card_active flag reads as null.
 */
package com.zalranix.refactor.driver.data.network.responses.ompay

import com.google.gson.annotations.SerializedName

data class Webhook(
    @SerializedName("success")
    val success : Boolean?,
    @SerializedName("card_active")
    val cardActive : Boolean?,
    @SerializedName("state")
    val state : String?,
    @SerializedName("card_id")
    val cardId : String?,
    @SerializedName("payment_session_id")
    val paymentSessionId : String?,
)
