/*
 * One token string and its expiry, both kept as received text.
 */
package com.zalranix.refactor.driver.data.network.responses.token

data class TokenDetailModel (
    val token: String,
    val expires: String
)
