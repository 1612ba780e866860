/*
 * Holds a request that links a bank account to a user, with the token and user id sent alongside.
 */
package com.zalranix.refactor.driver.data.network.requests.payout

import com.google.gson.annotations.SerializedName

data class AddBankDetailRequest(
    @SerializedName("token")
    var token: String,
    @SerializedName("user_id")
    var userId: String,
    @SerializedName("bank_id")
    var bankId: String,
    @SerializedName("bank_account_number")
    var accountNumber: String,
    @SerializedName("bank_account_holder_name")
    var accountHolderName: String
)
