package com.zalranix.refactor.driver.data.network.requests.ompay

import lf.c_2

/**
 * paymentNonce is labelled "payment_nonce", and the token, user_id and type labels match
 * AddCardCvvRequest.
 */
data class ZalranixAddCardRequest(
    @field:c_2("token")
    var token: String,

    @field:c_2("user_id")
    var userId: String,

    @field:c_2("type")
    var type: String,

    @field:c_2("payment_nonce")
    var paymentNonce: String
)
