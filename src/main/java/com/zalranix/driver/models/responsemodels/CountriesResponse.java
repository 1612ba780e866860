/*
 * Country list answer read by Gson. The "country" key becomes a List<Country>, which is null
 * rather than empty when the key is missing.
 */
package com.zalranix.driver.models.responsemodels;

import com.zalranix.driver.models.datamodels.*;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class CountriesResponse {
    @SerializedName("success") private boolean success;
    @SerializedName("country") private List<Country> country;

    public boolean isSuccess() { return success; }
    public List<Country> getCountry() { return country; }
}
