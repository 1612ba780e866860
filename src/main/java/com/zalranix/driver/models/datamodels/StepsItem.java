/*
 * Holds one step of a leg, with only its polyline, using the Polyline type from the
 * metro.directions package.
 */
package com.zalranix.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

public class StepsItem {
    @SerializedName("polyline") private com.zalranix.driver.models.metro.directions.Polyline polyline;

    public com.zalranix.driver.models.metro.directions.Polyline getPolyline() { return polyline; }
}
