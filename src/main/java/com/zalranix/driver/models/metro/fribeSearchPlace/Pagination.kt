/*
 * Groups three integer paging counters that SearchPlaceModel returns with its results.
 */
package com.zalranix.driver.models.metro.fribeSearchPlace

data class Pagination(
    val currentPage: Int,
    val total: Int,
    val totalPage: Int
)
