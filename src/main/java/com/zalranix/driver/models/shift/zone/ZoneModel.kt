/*
 * Pairs an area zone with a route id and a selection flag that starts false.
 */
package com.zalranix.driver.models.shift.zone

import com.zalranix.driver.models.shift.AreaZonesModel

data class ZoneModel(
    val areaZonesModel: AreaZonesModel,
    var routeId: String,
    var isSelected: Boolean = false
)
