/*
 * Gson reads a verification reply into this class: the success flag, an error code and the
 * otp_for_sms string. A key missing from the JSON leaves false, 0 or null.
 */
package com.zalranix.driver.models.responsemodels;

import com.zalranix.driver.models.datamodels.*;
import com.google.gson.annotations.SerializedName;

public class VerificationResponse {
    @SerializedName("success") private boolean success;
    @SerializedName("error_code") private int errorCode;
    @SerializedName("otp_for_sms") private String otpForSMS;

    public boolean isSuccess() { return success; }
    public int getErrorCode() { return errorCode; }
    public String getOtpForSMS() { return otpForSMS; }
}
