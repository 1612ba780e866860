/*
 * A trip's current state read by Gson: the Trip, its CityType service, the User and the waiting
 * figures. price_for_waiting_time is a double and total_wait_time an int. Both read 0 when the
 * answer leaves them out, which looks the same as a real zero wait.
 */
package com.zalranix.driver.models.responsemodels;

import com.zalranix.driver.models.datamodels.*;
import com.google.gson.annotations.SerializedName;

public class TripStatusResponse {
    @SerializedName("success") private boolean success;
    @SerializedName("error_code") private int errorCode;
    @SerializedName("trip") private Trip trip;
    @SerializedName("trip_service") private CityType tripService;
    @SerializedName("user") private User user;
    @SerializedName("price_for_waiting_time") private double priceForWaitingTime;
    @SerializedName("total_wait_time") private int totalWaitTime;

    public boolean isSuccess() { return success; }
    public int getErrorCode() { return errorCode; }
    public Trip getTrip() { return trip; }
    public CityType getTripService() { return tripService; }
    public User getUser() { return user; }
    public double getPriceForWaitingTime() { return priceForWaitingTime; }
    public int getTotalWaitTime() { return totalWaitTime; }
}
