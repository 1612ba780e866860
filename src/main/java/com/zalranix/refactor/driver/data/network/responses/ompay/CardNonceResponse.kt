/*
 * Wraps the CardNonce found under the JSON "data" key; null when absent.
 */
package com.zalranix.refactor.driver.data.network.responses.ompay

import com.google.gson.annotations.SerializedName

class CardNonceResponse(
    @SerializedName("data")
    val cardNonce: CardNonce?
)
