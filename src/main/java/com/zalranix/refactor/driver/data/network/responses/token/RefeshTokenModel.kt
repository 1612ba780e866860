/*
 * Refresh reply payload: the new token pair plus a User object.
 */
package com.zalranix.refactor.driver.data.network.responses.token

data class RefeshTokenModel (
    val tokens: Tokens,
    val user: User
)
