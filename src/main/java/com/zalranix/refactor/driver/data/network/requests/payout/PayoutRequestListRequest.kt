/*
 * Asks for one page of a user's payout requests, sized by limit, serialized by Gson into JSON.
 */
package com.zalranix.refactor.driver.data.network.requests.payout

import com.google.gson.annotations.SerializedName

data class PayoutRequestListRequest(
    @SerializedName("token")
    var token: String,
    @SerializedName("user_id")
    var userId: String,
    @SerializedName("page")
    var page: Int,
    @SerializedName("limit")
    var limit: Int
)
