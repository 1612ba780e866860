/*
 * Gson request body linking a payment nonce to a user, sent with token and type under snake_case
 * JSON keys.
 */
package com.zalranix.refactor.driver.data.network.requests.ompay

import com.google.gson.annotations.SerializedName

data class ZalranixAddCardRequest(
    @field:SerializedName("token")
    var token: String,

    @field:SerializedName("user_id")
    var userId: String,

    @field:SerializedName("type")
    var type: String,

    @field:SerializedName("payment_nonce")
    var paymentNonce: String
)
