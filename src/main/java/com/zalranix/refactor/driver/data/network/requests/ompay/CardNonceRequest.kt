/*
 * Gson request body holding card number, expiry month and year, and CVV, the last serialized under
 * the key "cvv2".
 */
package com.zalranix.refactor.driver.data.network.requests.ompay

import com.google.gson.annotations.SerializedName

data class CardNonceRequest(
    @field:SerializedName("number")
    var number: String,

    @field:SerializedName("expire_month")
    var expireMonth: String,

    @field:SerializedName("expire_year")
    var expireYear: String,

    @field:SerializedName("cvv2")
    var cvv: String
)
