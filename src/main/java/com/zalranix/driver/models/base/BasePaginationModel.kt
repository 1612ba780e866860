/*
 * Holds one page of results with its page, limit and total counts.
 */
package com.zalranix.driver.models.base

data class BasePaginationModel<T>(
    val results: T,
    val page: Int,
    val limit: Int,
    val totalPages: Int,
    val totalResults: Int
)
