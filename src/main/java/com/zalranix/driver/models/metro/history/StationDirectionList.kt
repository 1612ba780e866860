package com.zalranix.driver.models.metro.history

import lf.c_2

/**
 * Only directionsData carries a c_2 annotation; from and to stay plain strings here.
 */
data class StationDirectionList(val from:String,
                                val to:String,
                                @c_2("directions_data")
                                val directionsData:StationDirectionModel)
