/*
 * Gson-mapped payout reply with a success flag, message, wallet balance and its currency code, and
 * an error code.
 */
package com.zalranix.refactor.driver.data.network.responses.payout

import com.google.gson.annotations.SerializedName

data class WalletAndCards(
	@SerializedName("success")
	val success: Boolean?,

	@SerializedName("message")
	val message: String?,

	@SerializedName("wallet")
	val wallet: Double?,

	@SerializedName("wallet_currency_code")
	val walletCurrencyCode: String?,

	@SerializedName("error_code")
	val errorCode: Int?
)
