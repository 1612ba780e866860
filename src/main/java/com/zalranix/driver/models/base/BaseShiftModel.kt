/*
 * Response envelope like BaseModel, but its data is a non-null paginated page.
 */
package com.zalranix.driver.models.base

data class BaseShiftModel<T>(
    val success: Boolean,
    val code: Int,
    val message: String,
    val data: BasePaginationModel<T>
)
