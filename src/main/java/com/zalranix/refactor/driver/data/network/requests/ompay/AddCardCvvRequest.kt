/*
 * Gson request body carrying a user's card id and CVV with token and type; cvv is sent under the
 * key "value".
 */
package com.zalranix.refactor.driver.data.network.requests.ompay

import com.google.gson.annotations.SerializedName

data class AddCardCvvRequest(
    @field:SerializedName("token")
    var token: String,

    @field:SerializedName("user_id")
    var userId: String,

    @field:SerializedName("type")
    var type: String,

    @field:SerializedName("card_id")
    var cardId: String,

    @field:SerializedName("value")
    var cvv: String
)
