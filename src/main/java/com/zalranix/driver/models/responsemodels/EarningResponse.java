/*
 * Gson fills the outer class and the nested Earning from snake_case keys. The day and week blocks
 * share the Earning type, and any block the answer leaves out stays null. Both "date" and
 * "trip_day_total" parse into WeekData, whose seven values are Strings, so dates and totals line
 * up by position: getDayOfWeekDate().getDate3() is the day whose total is
 * getDayOfTripTotal().getDate3(). WeekData's listWeekDate and isSelected are transient, so this
 * answer never fills them.
 */
package com.zalranix.driver.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.zalranix.driver.models.datamodels.TripsEarning;
import com.zalranix.driver.models.datamodels.WeekData;

import java.util.List;

/** A day's or a week's earnings: the totals, the trips and, for a week, each day's date and total. */
public class EarningResponse {
    @SerializedName("success") private boolean success;
    @SerializedName("error_code") private int errorCode;
    @SerializedName("provider_day_earning") private Earning providerDayEarning;
    @SerializedName("provider_week_earning") private Earning providerWeekEarning;
    @SerializedName("trips") private List<TripsEarning> trips;
    /**
     * The JSON key "date" maps to a field named dayOfWeekDate. The field can be renamed freely,
     * but the annotation value must stay "date".
     */
    @SerializedName("date") private WeekData dayOfWeekDate;
    @SerializedName("trip_day_total") private WeekData dayOfTripTotal;

    public boolean isSuccess() { return success; }
    public int getErrorCode() { return errorCode; }
    public Earning getProviderDayEarning() { return providerDayEarning; }
    public Earning getProviderWeekEarning() { return providerWeekEarning; }
    public List<TripsEarning> getTrips() { return trips; }
    public WeekData getDayOfWeekDate() { return dayOfWeekDate; }
    public WeekData getDayOfTripTotal() { return dayOfTripTotal; }

    /** The totals over the period's completed trips. */
    public static class Earning {
        /**
         * total_trips is an int while the other totals are doubles, so a fractional trip count
         * would make Gson's parse fail.
         */
        @SerializedName("total_trips") private int totalTrips;
        @SerializedName("total_distance") private double totalDistance;
        @SerializedName("total_time") private double totalTime;
        @SerializedName("total") private double total;
        @SerializedName("total_provider_service_fees") private double totalProviderServiceFees;
        @SerializedName("total_provider_have_cash") private double totalProviderHaveCash;
        @SerializedName("total_provider_income_set_in_wallet") private double totalProviderIncomeSetInWallet;
        @SerializedName("total_pay_to_provider") private double totalPayToProvider;

        public int getTotalTrips() { return totalTrips; }
        public double getTotalDistance() { return totalDistance; }
        public double getTotalTime() { return totalTime; }
        public double getTotal() { return total; }
        public double getTotalProviderServiceFees() { return totalProviderServiceFees; }
        public double getTotalProviderHaveCash() { return totalProviderHaveCash; }
        public double getTotalProviderIncomeSetInWallet() { return totalProviderIncomeSetInWallet; }
        public double getTotalPayToProvider() { return totalPayToProvider; }
    }
}
