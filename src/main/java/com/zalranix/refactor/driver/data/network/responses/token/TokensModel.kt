/*
 * Same pair as Tokens, but either side may be null.
 */
package com.zalranix.refactor.driver.data.network.responses.token

data class TokensModel (
    val access: TokenDetailModel?,
    val refresh: TokenDetailModel?
)
