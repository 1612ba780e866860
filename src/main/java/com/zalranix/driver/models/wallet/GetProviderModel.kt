package com.zalranix.driver.models.wallet

import java.io.Serializable

import lf.c_2

/**
 * Java serialization of this reaches Provider too, so Provider must remain Serializable.
 */
data class GetProviderModel(
    val success: Boolean,
    val provider: Provider,
    val message: String,
    @c_2("error_code")
    val errorCode: String
) : Serializable
