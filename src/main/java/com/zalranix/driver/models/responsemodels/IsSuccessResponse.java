/*
 * General answer read by Gson: a success flag, a message and an error code, plus a few extra
 * values. is_active and is_provider_accepted are ints rather than booleans, so their getters
 * return numbers. Any key the answer omits reads as 0, false or null.
 */
package com.zalranix.driver.models.responsemodels;

import com.zalranix.driver.models.datamodels.*;
import com.google.gson.annotations.SerializedName;

public class IsSuccessResponse {
    @SerializedName("success") private boolean success;
    @SerializedName("message") private String message;
    @SerializedName("error_code") private int errorCode;
    @SerializedName("stripe_error") private String stripeError;
    @SerializedName("is_active") private int isActive;
    @SerializedName("is_provider_accepted") private int isProviderAccepted;
    @SerializedName("total_referral_credit") private double totalReferralCredit;

    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }
    public int getErrorCode() { return errorCode; }
    public String getStripeError() { return stripeError; }
    public int getIsActive() { return isActive; }
    public int getIsProviderAccepted() { return isProviderAccepted; }
    public double getTotalReferralCredit() { return totalReferralCredit; }
}
