/*
 * Location answer read by Gson. total_distance is a double while total_time is an int, so a
 * fractional time value makes the parse fail. A missing location_unique_id reads 0.
 */
package com.zalranix.driver.models.responsemodels;

import com.zalranix.driver.models.datamodels.*;
import com.google.gson.annotations.SerializedName;

public class ProviderLocationResponse {
    @SerializedName("success") private boolean success;
    @SerializedName("location_unique_id") private int locationUniqueId;
    @SerializedName("total_distance") private double totalDistance;
    @SerializedName("total_time") private int totalTime;

    public boolean isSuccess() { return success; }
    public int getLocationUniqueId() { return locationUniqueId; }
    public double getTotalDistance() { return totalDistance; }
    public int getTotalTime() { return totalTime; }
}
