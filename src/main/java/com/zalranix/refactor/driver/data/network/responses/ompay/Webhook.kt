package com.zalranix.refactor.driver.data.network.responses.ompay

import lf.c_2

/**
 * Every field is nullable, so check cardId and paymentSessionId before use.
 */
data class Webhook(
    @c_2("success")
    val success : Boolean?,
    @c_2("card_active")
    val cardActive : Boolean?,
    @c_2("state")
    val state : String?,
    @c_2("card_id")
    val cardId : String?,
    @c_2("payment_session_id")
    val paymentSessionId : String?,
)
