/*
 * The answer to adding money to the wallet, read by Gson. It gives an amount with its currency
 * code and an optional redirect URL. Any key the answer leaves out reads as null, 0 or false, so
 * an absent otp_redirect_url is simply null.
 */
package com.zalranix.driver.models.responsemodels;

import com.zalranix.driver.models.datamodels.*;
import com.google.gson.annotations.SerializedName;

public class AddWalletResponse {
    @SerializedName("success") private boolean success;
    @SerializedName("message") private String message;
    @SerializedName("error_code") private int errorCode;
    @SerializedName("wallet") private double wallet;
    @SerializedName("wallet_currency_code") private String walletCurrencyCode;
    @SerializedName("otp_redirect_url") private String otpRedirectUrl;

    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }
    public int getErrorCode() { return errorCode; }
    public double getWallet() { return wallet; }
    public String getWalletCurrencyCode() { return walletCurrencyCode; }
    public String getOtpRedirectUrl() { return otpRedirectUrl; }
}
