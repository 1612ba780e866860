/*
 * Firebase token answer read by Gson. Unlike its sibling answers, the success flag is read through
 * getSuccess(), not isSuccess().
 */
package com.zalranix.driver.models.responsemodels;

import com.zalranix.driver.models.datamodels.*;
import com.google.gson.annotations.SerializedName;

public class GenerateFirebaseTokenResponse {
    @SerializedName("success") private boolean success;
    @SerializedName("error_code") private int errorCode;
    @SerializedName("firebase_token") private String firebaseToken;

    public boolean getSuccess() { return success; }
    public int getErrorCode() { return errorCode; }
    public String getFirebaseToken() { return firebaseToken; }
}
