/*
 * Non-null access and refresh pair that TokenInterceptor reads after a refresh.
 */
package com.zalranix.refactor.driver.data.network.responses.token

data class Tokens (
    val access: TokenDetailModel,
    val refresh: TokenDetailModel
)
