/*
 * Holds a city record read from JSON by Gson, with getters only.
 */
package com.zalranix.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

public class City {
    @SerializedName("_id") private String id;
    @SerializedName("full_city_name") private String fullCityName;
    @SerializedName("countryid") private String countryid;
    /**
     * The unit is a plain int, and a missing key leaves it at 0, the same as an explicit 0.
     */
    @SerializedName("unit") private int unit;

    public String getId() { return id; }
    public String getFullCityName() { return fullCityName; }
    public String getCountryid() { return countryid; }
    public int getUnit() { return unit; }
}
