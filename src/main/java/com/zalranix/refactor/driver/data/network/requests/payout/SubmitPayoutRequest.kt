/*
 * Requests a payout to a saved bank detail, serialized by Gson into JSON.
 */
package com.zalranix.refactor.driver.data.network.requests.payout

import com.google.gson.annotations.SerializedName

/**
 * The amount is a String, so Gson writes it quoted rather than as a JSON number.
 */
data class SubmitPayoutRequest(
    @SerializedName("token")
    var token: String,
    @SerializedName("user_id")
    var userId: String,
    @SerializedName("bank_detail_id")
    var bankDetailId: String,
    @SerializedName("requested_amount")
    var requestedAmount: String
)
