/*
 * Gson model for an access token payload whose JSON keys are camelCase, with every field nullable.
 */
package com.zalranix.refactor.driver.data.network.responses.ompay

import com.google.gson.annotations.SerializedName

class ClientToken(
    @SerializedName("accessToken")
    val accessToken: String?,
    @SerializedName("tokenType")
    val tokenType: String?,
    @SerializedName("expiresOn")
    val expiresOn: String?,
    @SerializedName("issuedOn")
    val issuedOn: String?
)
