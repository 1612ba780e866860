/*
 * Vehicle types for a city, read by Gson: a City, a list of CityType under "citytypes" and a
 * currency string. The corporate flag is read through getIsCorporateRequest() and is false when
 * the key is absent.
 */
package com.zalranix.driver.models.responsemodels;

import com.zalranix.driver.models.datamodels.*;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class TypesResponse {
    @SerializedName("success") private boolean success;
    @SerializedName("error_code") private int errorCode;
    @SerializedName("currency") private String currency;
    @SerializedName("is_corporate_request") private boolean isCorporateRequest;
    @SerializedName("city_detail") private City cityDetail;
    @SerializedName("citytypes") private List<CityType> cityTypes;

    public boolean isSuccess() { return success; }
    public int getErrorCode() { return errorCode; }
    public String getCurrency() { return currency; }
    public boolean getIsCorporateRequest() { return isCorporateRequest; }
    public City getCityDetail() { return cityDetail; }
    public List<CityType> getCityTypes() { return cityTypes; }
}
