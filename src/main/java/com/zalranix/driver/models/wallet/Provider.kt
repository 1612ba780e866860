/*
 * Provider profile fields keep their snake_case JSON names, so Gson maps them without annotations;
 * Serializable because GetProviderModel holds one.
 */
package com.zalranix.driver.models.wallet

import java.io.Serializable

data class Provider(
    val _id: String,
    val country_phone_code: String,
    val email: String,

    val first_name: String,
    val last_name: String,
    val phone: String,

    val provider_type: Int,
    val unique_id: Int,
    val wallet_currency_code: String
) : Serializable
