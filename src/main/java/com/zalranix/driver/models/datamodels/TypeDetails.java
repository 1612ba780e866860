/*
 * Gson reads these settings from snake_case keys, and ProviderDetailResponse carries them under
 * "type_details". Every field has only a getter, so the values change only when a new answer is
 * parsed. An absent key reads as null, 0 or false.
 */
package com.zalranix.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

public class TypeDetails {
    @SerializedName("country_id") private String countryId;
    @SerializedName("typename") private String typename;
    @SerializedName("unit") private int unit;
    @SerializedName("timezone") private String timezone;
    @SerializedName("server_time") private String serverTime;
    /**
     * Both surge hours are whole ints. A missing key parses as 0, which looks the same as a 0 that
     * was actually sent.
     */
    @SerializedName("surge_start_hour") private int surgeStartHour;
    @SerializedName("surge_end_hour") private int surgeEndHour;
    @SerializedName("service_type") private int serviceType;
    @SerializedName("provider_min_wallet_amount_set_for_received_cash_request") private double providerMinWalletAmountSetForReceivedCashRequest;
    /**
     * The getter drops the "is_" of the JSON key, so
     * isCheckProviderWalletAmountForReceivedCashRequest reads the
     * is_check_provider_wallet_amount_for_received_cash_request flag. The flag is false when the
     * key is absent.
     */
    @SerializedName("is_check_provider_wallet_amount_for_received_cash_request") private boolean checkProviderWalletAmountForReceivedCashRequest;

    public String getCountryId() { return countryId; }
    public String getTypename() { return typename; }
    public int getUnit() { return unit; }
    public String getTimezone() { return timezone; }
    public String getServerTime() { return serverTime; }
    public int getSurgeStartHour() { return surgeStartHour; }
    public int getSurgeEndHour() { return surgeEndHour; }
    public int getServiceType() { return serviceType; }
    public double getProviderMinWalletAmountSetForReceivedCashRequest() { return providerMinWalletAmountSetForReceivedCashRequest; }
    public boolean isCheckProviderWalletAmountForReceivedCashRequest() { return checkProviderWalletAmountForReceivedCashRequest; }
}
