/*
 * Gson response holding a success flag, one Provider, a message and errorCode read from the
 * error_code JSON key; Serializable.
 */
package com.zalranix.driver.models.wallet

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class GetProviderModel(
    val success: Boolean,
    val provider: Provider,
    val message: String,
    @SerializedName("error_code")
    val errorCode: String
) : Serializable
