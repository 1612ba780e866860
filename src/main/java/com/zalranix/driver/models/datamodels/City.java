package com.zalranix.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

public class City {
    @SerializedName("full_city_name") private String fullCityName;

    public String getFullCityName() { return fullCityName; }
}
