/*
 * Holds a latitude and longitude pair read from JSON. Missing keys give 0.0.
 */
package com.zalranix.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

public class EndLocation {
    @SerializedName("lat") private double lat;
    @SerializedName("lng") private double lng;

    public double getLat() { return lat; }
    public double getLng() { return lng; }
}
