/*
 * Gson envelope around a typed payload, plus a nullable success flag and error code.
 */
package com.zalranix.refactor.driver.data.network.responses

import com.google.gson.annotations.SerializedName

data class BaseResponse<T>(
    val success: Boolean?,
    val data: T,
    @SerializedName(value = "error_code")
    val errorCode: Int?
)
