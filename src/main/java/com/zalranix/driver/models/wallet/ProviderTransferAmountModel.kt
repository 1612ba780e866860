package com.zalranix.driver.models.wallet

import lf.c_2

/**
 * Unlike GetProviderModel this is not Serializable, and neither is Data.
 */
data class ProviderTransferAmountModel(
    val data: Data,
    val message: String,
    val success: Boolean,
    @c_2("error_code")
    val errorCode: String
)
