/*
 * Top-level refresh reply body; TokenInterceptor stores tokens only when success is true.
 */
package com.zalranix.refactor.driver.data.network.responses.token

data class RefreshTokenResult (
    val success: Boolean, val message: String, val data: RefeshTokenModel)
