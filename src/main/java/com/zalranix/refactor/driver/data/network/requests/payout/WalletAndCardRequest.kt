/*
 * Carries the token, user id and an integer type for a wallet and card request, serialized by
 * Gson.
 */
package com.zalranix.refactor.driver.data.network.requests.payout

import com.google.gson.annotations.SerializedName

data class WalletAndCardRequest(
    @SerializedName("token")
    var token: String,
    @SerializedName("user_id")
    var userId: String,
    @SerializedName("type")
    var type: Int
)
