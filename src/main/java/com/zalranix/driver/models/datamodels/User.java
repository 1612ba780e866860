/*
 * A user's profile as Gson reads it. TripStatusResponse and TripHistoryDetailResponse each carry
 * one under "user". The id comes from the "_id" key, and a missing rate parses as 0.0.
 */
package com.zalranix.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

public class User {
    @SerializedName("_id") private String id;
    @SerializedName("first_name") private String firstName;
    @SerializedName("last_name") private String lastName;
    @SerializedName("phone") private String phone;
    @SerializedName("country_phone_code") private String countryPhoneCode;
    @SerializedName("picture") private String picture;
    @SerializedName("rate") private double rate;

    public String getId() { return id; }
    public String getFirstName() { return firstName; }
    public String getLastName() { return lastName; }
    public String getPhone() { return phone; }
    public String getCountryPhoneCode() { return countryPhoneCode; }
    public String getPicture() { return picture; }
    public double getRate() { return rate; }
}
