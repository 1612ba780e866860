/*
 * Bank details answer read by Gson. bankdetails is null when its key is absent, and a missing
 * payment_gateway_type reads as 0.
 */
package com.zalranix.driver.models.responsemodels;

import com.zalranix.driver.models.datamodels.*;
import com.google.gson.annotations.SerializedName;

public class BankDetailResponse {
    @SerializedName("success") private boolean success;
    @SerializedName("bankdetails") private Bankdetails bankdetails;
    @SerializedName("payment_gateway_type") private int paymentGatewayType;

    public boolean isSuccess() { return success; }
    public Bankdetails getBankdetails() { return bankdetails; }
    public int getPaymentGatewayType() { return paymentGatewayType; }
}
