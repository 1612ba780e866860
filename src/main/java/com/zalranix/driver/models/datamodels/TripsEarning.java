/*
 * One trip's earnings row, which Gson fills from its snake_case keys and EarningResponse holds as
 * a list under "trips". A key the answer leaves out stays 0. Because unique_id and payment_mode
 * are ints, a fractional value for either makes Gson's parse fail.
 */
package com.zalranix.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

public class TripsEarning {
    @SerializedName("unique_id") private int uniqueId;
    @SerializedName("total") private double total;
    @SerializedName("payment_mode") private int paymentMode;
    @SerializedName("pay_to_provider") private double payToProvider;
    @SerializedName("provider_have_cash") private double providerHaveCash;
    @SerializedName("provider_income_set_in_wallet") private double providerIncomeSetInWallet;
    @SerializedName("provider_service_fees") private double providerServiceFees;

    public int getUniqueId() { return uniqueId; }
    public double getTotal() { return total; }
    public int getPaymentMode() { return paymentMode; }
    public double getPayToProvider() { return payToProvider; }
    public double getProviderHaveCash() { return providerHaveCash; }
    public double getProviderIncomeSetInWallet() { return providerIncomeSetInWallet; }
    public double getProviderServiceFees() { return providerServiceFees; }
}
