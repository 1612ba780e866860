/*
 * Holds one entry of the settings' country list: name, phone code and country code as strings. Its
 * keys use underscores, unlike Country's countryname and countryphonecode.
 */
package com.zalranix.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

public class CountryList {
    @SerializedName("country_name") private String countryName;
    @SerializedName("country_phone_code") private String countryPhoneCode;
    @SerializedName("country_code") private String countryCode;

    public String getCountryName() { return countryName; }
    public String getCountryPhoneCode() { return countryPhoneCode; }
    public String getCountryCode() { return countryCode; }
}
