package com.zalranix.driver.models.responsemodels;

import com.zalranix.driver.models.datamodels.*;
import com.google.gson.annotations.SerializedName;

public class ProviderDataResponse {
    @SerializedName("success") private boolean success;
    @SerializedName("error_code") private int errorCode;
    @SerializedName("message") private String message;
    @SerializedName("provider") private Provider provider;

    public boolean isSuccess() { return success; }
    public int getErrorCode() { return errorCode; }
    public String getMessage() { return message; }
    public Provider getProvider() { return provider; }
}
