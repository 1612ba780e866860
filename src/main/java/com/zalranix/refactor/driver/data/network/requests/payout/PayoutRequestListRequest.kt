package com.zalranix.refactor.driver.data.network.requests.payout

import lf.c_2

/**
 * page and limit are plain Ints; no range, sign or zero check happens here.
 */
data class PayoutRequestListRequest(
    @c_2("token")
    var token: String,
    @c_2("user_id")
    var userId: String,
    @c_2("page")
    var page: Int,
    @c_2("limit")
    var limit: Int
)
