package com.zalranix.refactor.driver.data.network.responses.payout

import lf.c_2

/**
 * All fields are nullable, so callers must handle each being absent.
 */
data class WalletAndCards(
	@c_2("success")
	val success: Boolean?,

	@c_2("message")
	val message: String?,

	@c_2("wallet")
	val wallet: Double?,

	@c_2("wallet_currency_code")
	val walletCurrencyCode: String?,

	@c_2("error_code")
	val errorCode: Int?
)
