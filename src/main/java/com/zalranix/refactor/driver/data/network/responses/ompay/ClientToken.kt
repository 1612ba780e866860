package com.zalranix.refactor.driver.data.network.responses.ompay

import lf.c_2

/**
 * All four fields are nullable, so check accessToken before using it.
 */
class ClientToken(
    @c_2("accessToken")
    val accessToken: String?,
    @c_2("tokenType")
    val tokenType: String?,
    @c_2("expiresOn")
    val expiresOn: String?,
    @c_2("issuedOn")
    val issuedOn: String?
)
