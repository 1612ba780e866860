/*
 * Holds one station's map marker data, positioned with a Maps LatLng.
 */
package com.zalranix.driver.models.metro.metroRoute.markers

import com.google.android.gms.maps.model.LatLng

/**
 * count and isSelected are var yet part of equals and hashCode, so changing them changes hashing.
 */
data class StationMarkerModel(
    val stationId: String,
    val position: LatLng,
    val address: String?,
    val rtlAddress: String?,
    val image: String?,
    var count: Int,
    var isSelected: Boolean
)
