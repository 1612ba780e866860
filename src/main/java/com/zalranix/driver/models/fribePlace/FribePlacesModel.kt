/*
 * Wraps a non-null status code and message around a PlaceModel payload that may be null.
 */
package com.zalranix.driver.models.fribePlace

data class FribePlacesModel(
    val statusCode: Int,
    val message: String,
    val data: PlaceModel?
)
