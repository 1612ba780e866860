/*
 * List of past trips read by Gson from "trips" as TripHistory items. The list is null rather than
 * empty when the key is absent.
 */
package com.zalranix.driver.models.responsemodels;

import com.zalranix.driver.models.datamodels.*;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class TripHistoryResponse {
    @SerializedName("success") private boolean success;
    @SerializedName("trips") private List<TripHistory> trips;

    public boolean isSuccess() { return success; }
    public List<TripHistory> getTrips() { return trips; }
}
