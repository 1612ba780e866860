/*
 * Holds one row of trip history from JSON: the trip's ids, the rider's name and picture, the
 * currency with the total and provider fees, the unit, the status flags and the creation time.
 * Only userCreateTime has a setter, so it is the one field callers can replace after parsing.
 */
package com.zalranix.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

public class TripHistory {
    @SerializedName("trip_id") private String tripId;
    @SerializedName("unique_id") private int uniqueId;
    @SerializedName("first_name") private String firstName;
    @SerializedName("last_name") private String lastName;
    @SerializedName("picture") private String picture;
    /**
     * The currency is a string kept apart from the double amounts. total and providerServiceFees
     * carry no currency of their own.
     */
    @SerializedName("currency") private String currency;
    @SerializedName("total") private double total;
    @SerializedName("provider_service_fees") private double providerServiceFees;
    @SerializedName("unit") private int unit;
    /**
     * The overall cancel flag and the two by-provider and by-user flags are separate ints. This
     * class does not keep them consistent, so each must be read on its own.
     */
    @SerializedName("is_trip_cancelled") private int isTripCancelled;
    @SerializedName("is_trip_cancelled_by_provider") private int isTripCancelledByProvider;
    @SerializedName("is_trip_cancelled_by_user") private int isTripCancelledByUser;
    /**
     * The completion flag is an int, and 0 when absent.
     */
    @SerializedName("is_trip_completed") private int isTripCompleted;
    /**
     * The creation time is a string, and setUserCreateTime replaces it as given without any
     * parsing.
     */
    @SerializedName("user_create_time") private String userCreateTime;

    public String getTripId() { return tripId; }
    public int getUniqueId() { return uniqueId; }
    public String getFirstName() { return firstName; }
    public String getLastName() { return lastName; }
    public String getPicture() { return picture; }
    public String getCurrency() { return currency; }
    public double getTotal() { return total; }
    public double getProviderServiceFees() { return providerServiceFees; }
    public int getUnit() { return unit; }
    public int getIsTripCancelled() { return isTripCancelled; }
    public int getIsTripCancelledByProvider() { return isTripCancelledByProvider; }
    public int getIsTripCancelledByUser() { return isTripCancelledByUser; }
    public int getIsTripCompleted() { return isTripCompleted; }
    public String getUserCreateTime() { return userCreateTime; }
    public void setUserCreateTime(String userCreateTime) { this.userCreateTime = userCreateTime; }
}
