/*
 * Generic response envelope holding a success flag, code, message and an optional typed payload.
 */
package com.zalranix.driver.models.base

data class BaseModel<T>(
    val success: Boolean,
    val code: Int,
    val message: String,
    val data: T?
)
