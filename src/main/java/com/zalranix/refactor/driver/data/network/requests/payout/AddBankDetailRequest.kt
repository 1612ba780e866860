package com.zalranix.refactor.driver.data.network.requests.payout

import lf.c_2

/**
 * Account number is a String, so leading zeros survive; nothing here validates it.
 */
data class AddBankDetailRequest(
    @c_2("token")
    var token: String,
    @c_2("user_id")
    var userId: String,
    @c_2("bank_id")
    var bankId: String,
    @c_2("bank_account_number")
    var accountNumber: String,
    @c_2("bank_account_holder_name")
    var accountHolderName: String
)
