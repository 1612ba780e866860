package com.zalranix.refactor.driver.data.network.requests.payout

import lf.c_2

/**
 * requestedAmount is text, so this class does no numeric parsing, rounding or validation.
 */
data class SubmitPayoutRequest(
    @c_2("token")
    var token: String,
    @c_2("user_id")
    var userId: String,
    @c_2("bank_detail_id")
    var bankDetailId: String,
    @c_2("requested_amount")
    var requestedAmount: String
)
