/*
 * Transfer response holding the Data record, a message, a success flag and errorCode read from the
 * error_code JSON key.
 */
package com.zalranix.driver.models.wallet

import com.google.gson.annotations.SerializedName

data class ProviderTransferAmountModel(
    val data: Data,
    val message: String,
    val success: Boolean,
    @SerializedName("error_code")
    val errorCode: String
)
