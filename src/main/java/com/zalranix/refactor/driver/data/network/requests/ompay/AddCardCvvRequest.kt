package com.zalranix.refactor.driver.data.network.requests.ompay

import lf.c_2

/**
 * Each property carries its own key string; cvv is labelled "value", not "cvv".
 */
data class AddCardCvvRequest(
    @field:c_2("token")
    var token: String,

    @field:c_2("user_id")
    var userId: String,

    @field:c_2("type")
    var type: String,

    @field:c_2("card_id")
    var cardId: String,

    @field:c_2("value")
    var cvv: String
)
