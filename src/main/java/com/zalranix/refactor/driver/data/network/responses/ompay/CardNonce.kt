package com.zalranix.refactor.driver.data.network.responses.ompay

import lf.c_2

/**
 * Every field is nullable, and expiry comes both as month and year numbers and as expiresOn text.
 */
data class CardNonce(
    @c_2("brand_code")
    val brandCode: String?,
    @c_2("credit_card_nonce")
    val creditCardNonce: String?,
    @c_2("last4")
    val last4: String?,
    @c_2("type")
    val type: String?,
    @c_2("expire_month")
    val expireMonth: Int?,
    @c_2("expire_year")
    val expireYear: Int?,
    @c_2("expires_on")
    val expiresOn: String?,
    @c_2("issued_on")
    val issuedOn: String?,
)
