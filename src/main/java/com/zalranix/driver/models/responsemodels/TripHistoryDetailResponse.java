/*
 * One past trip as Gson reads it, with the Trip, its CityType service, the User and the travelled
 * path. start_trip_to_end_trip_locations parses as a list of number lists. Each point is therefore
 * a List<Double> whose entries and order follow the JSON array as sent.
 */
package com.zalranix.driver.models.responsemodels;

import com.zalranix.driver.models.datamodels.*;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class TripHistoryDetailResponse {
    @SerializedName("success") private boolean success;
    @SerializedName("trip") private Trip trip;
    @SerializedName("trip_service") private CityType tripService;
    @SerializedName("user") private User user;
    @SerializedName("start_trip_to_end_trip_locations") private List<List<Double>> startTripToEndTripLocations;

    public boolean isSuccess() { return success; }
    public Trip getTrip() { return trip; }
    public CityType getTripService() { return tripService; }
    public User getUser() { return user; }
    public List<List<Double>> getStartTripToEndTripLocations() { return startTripToEndTripLocations; }
}
