package com.zalranix.refactor.driver.data.network.requests.payout

import lf.c_2

/**
 * type is a bare Int; this class defines and checks no allowed values.
 */
data class WalletAndCardRequest(
    @c_2("token")
    var token: String,
    @c_2("user_id")
    var userId: String,
    @c_2("type")
    var type: Int
)
