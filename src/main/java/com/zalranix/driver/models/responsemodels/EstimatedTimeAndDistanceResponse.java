/*
 * Estimated distance and time answer read by Gson as doubles. success is false and both numbers
 * are 0 when their keys are absent.
 */
package com.zalranix.driver.models.responsemodels;

import com.zalranix.driver.models.datamodels.*;
import com.google.gson.annotations.SerializedName;

public class EstimatedTimeAndDistanceResponse {
    @SerializedName("success") private boolean success;
    @SerializedName("distance") private double distance;
    @SerializedName("time") private double time;

    public boolean isSuccess() { return success; }
    public double getDistance() { return distance; }
    public double getTime() { return time; }
}
