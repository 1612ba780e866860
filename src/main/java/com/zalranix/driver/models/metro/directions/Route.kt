package com.zalranix.driver.models.metro.directions

/**
 * One route of a directions answer: its legs and the encoded line of the whole route.
 */
data class Route(
    val bounds: Bounds?,
    val legs: List<Leg>,
    val overview_polyline: OverviewPolyline,
    val summary: String?
)
