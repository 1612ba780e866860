/*
 * Fare estimate answer read by Gson: estimated_fare as a double and trip_type as an int, each 0
 * when its key is missing.
 */
package com.zalranix.driver.models.responsemodels;

import com.zalranix.driver.models.datamodels.*;
import com.google.gson.annotations.SerializedName;

public class ETAResponse {
    @SerializedName("success") private boolean success;
    @SerializedName("estimated_fare") private double estimatedFare;
    @SerializedName("trip_type") private int tripType;

    public boolean isSuccess() { return success; }
    public double getEstimatedFare() { return estimatedFare; }
    public int getTripType() { return tripType; }
}
