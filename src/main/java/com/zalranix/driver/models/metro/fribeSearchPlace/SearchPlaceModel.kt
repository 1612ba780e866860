/*
 * Bundles a Place list with Pagination counters, a message and status code.
 */
package com.zalranix.driver.models.metro.fribeSearchPlace

data class SearchPlaceModel(
    val _pagination: Pagination,
    val data: List<Place>,
    val message: String,
    val statusCode: Int
)
