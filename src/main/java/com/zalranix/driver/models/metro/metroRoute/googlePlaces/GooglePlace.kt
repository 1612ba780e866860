/*
 * Holds one place's identifier, display name and latitude/longitude as an immutable value.
 */
package com.zalranix.driver.models.metro.metroRoute.googlePlaces

data class GooglePlace (
	val placeId     : String,
	val latitude   : Double,
	val longitude     : Double,
	val placeName : String
)
