/*
 * Answer with one Trip and an int under time_left_to_responds_trip. trip is null and the count is
 * 0 when their keys are missing.
 */
package com.zalranix.driver.models.responsemodels;

import com.zalranix.driver.models.datamodels.*;
import com.google.gson.annotations.SerializedName;

public class TripsResponse {
    @SerializedName("success") private boolean success;
    @SerializedName("trip") private Trip trip;
    @SerializedName("time_left_to_responds_trip") private int timeLeftToRespondsTrip;

    public boolean isSuccess() { return success; }
    public Trip getTrip() { return trip; }
    public int getTimeLeftToRespondsTrip() { return timeLeftToRespondsTrip; }
}
