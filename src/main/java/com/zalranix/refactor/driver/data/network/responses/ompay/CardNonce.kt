/*
 * Holds one card record that Gson parses from JSON, mapping snake_case keys such as brand_code and
 * credit_card_nonce onto camelCase properties; every field is nullable, so a missing key leaves
 * null.
 */
package com.zalranix.refactor.driver.data.network.responses.ompay

import com.google.gson.annotations.SerializedName

data class CardNonce(
    @SerializedName("brand_code")
    val brandCode: String?,
    @SerializedName("credit_card_nonce")
    val creditCardNonce: String?,
    @SerializedName("last4")
    val last4: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("expire_month")
    val expireMonth: Int?,
    @SerializedName("expire_year")
    val expireYear: Int?,
    @SerializedName("expires_on")
    val expiresOn: String?,
    @SerializedName("issued_on")
    val issuedOn: String?,
)
