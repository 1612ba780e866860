/*
 * Holds a country name and phone code, both strings read by Gson.
 */
package com.zalranix.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

public class Country {
    @SerializedName("countryname") private String countryname;
    @SerializedName("countryphonecode") private String countryphonecode;

    public String getCountryname() { return countryname; }
    public String getCountryphonecode() { return countryphonecode; }
}
