/*
 * Gson pairs a Provider with its TypeDetails from the "provider" and "type_details" keys. Each is
 * null when its key is absent.
 */
package com.zalranix.driver.models.responsemodels;

import com.zalranix.driver.models.datamodels.*;
import com.google.gson.annotations.SerializedName;

public class ProviderDetailResponse {
    @SerializedName("success") private boolean success;
    @SerializedName("provider") private Provider provider;
    @SerializedName("type_details") private TypeDetails typeDetails;

    public boolean isSuccess() { return success; }
    public Provider getProvider() { return provider; }
    public TypeDetails getTypeDetails() { return typeDetails; }
}
