package com.zalranix.refactor.driver.data.network.responses

import lf.c_2

/**
 * success and errorCode may be null; data's nullability follows T.
 */
data class BaseResponse<T>(
    val success: Boolean?,
    val data: T,
    @c_2(value = "error_code")
    val errorCode: Int?
)
