/*
 * Pairs one Data record with a response message and status code.
 */
package com.zalranix.driver.models.metro.fribeSearchById

data class SearchByIDModel(
    val data: Data,
    val message: String,
    val statusCode: Int
)
