/*
 * Holds bank account details that Gson reads from JSON. There are only getters, so the values
 * never change after parsing, and a missing key leaves its field null.
 */
package com.zalranix.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

public class Bankdetails {
    @SerializedName("account_holder_name") private String accountHolderName;
    @SerializedName("account_holder_type") private String accountHolderType;
    /**
     * Account and routing numbers are strings, so leading zeros are kept.
     */
    @SerializedName("account_number") private String accountNumber;
    @SerializedName("routing_number") private String routingNumber;

    public String getAccountHolderName() { return accountHolderName; }
    public String getAccountHolderType() { return accountHolderType; }
    public String getAccountNumber() { return accountNumber; }
    public String getRoutingNumber() { return routingNumber; }
}
