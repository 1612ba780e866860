/*
 * Joins from and to StationModel endpoints with a DirectionsData value and an _id. No property
 * here has a SerializedName annotation.
 */
package com.zalranix.driver.models.metro.history

import com.zalranix.driver.models.metro.metrotrip.DirectionsData
import com.zalranix.driver.models.metro.stations.StationModel

data class StationDirectionModel(val _id:String,
                                 val directions_data:DirectionsData,
                                 val from:StationModel,
                                 val to:StationModel)
