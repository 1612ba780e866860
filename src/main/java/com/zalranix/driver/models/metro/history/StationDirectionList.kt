package com.zalranix.driver.models.metro.history

import com.google.gson.annotations.SerializedName

/**
 * Only directionsData carries a SerializedName annotation; from and to stay plain strings here.
 */
data class StationDirectionList(val from:String,
                                val to:String,
                                @SerializedName("directions_data")
                                val directionsData:StationDirectionModel)
