/*
 * Holds the pricing of one vehicle type in a city as Gson reads it: base price with its distance
 * and time figures, per-distance and per-time rates, minimum fare, waiting charges, tax and fees.
 * Surge hours and type details come as nested objects. There are only getters, so a parsed
 * CityType is fixed.
 */
package com.zalranix.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class CityType {
    @SerializedName("base_price") private double basePrice;
    @SerializedName("base_price_distance") private double basePriceDistance;
    @SerializedName("base_price_time") private double basePriceTime;
    @SerializedName("_id") private String id;
    @SerializedName("min_fare") private double minFare;
    @SerializedName("price_for_total_time") private double priceForTotalTime;
    @SerializedName("price_per_unit_distance") private double pricePerUnitDistance;
    /**
     * A missing key leaves this multiplier at 0.0, not 1.0. A price multiplied by it without a
     * check would therefore become 0, so 25.0 times 0.0 gives 0.0.
     */
    @SerializedName("rich_area_surge_multiplier") private double richAreaSurgeMultiplier;
    /**
     * Each SurgeTime holds a day number and its DayTime windows. The list is null when the JSON
     * has no surge_hours.
     */
    @SerializedName("surge_hours") private List<SurgeTime> surgeHours;
    @SerializedName("type_details") private TypeDetails typeDetails;
    @SerializedName("typeid") private String typeid;
    @SerializedName("typename") private String typename;
    @SerializedName("service_type_name") private String serviceTypeName;
    /**
     * The waiting price and the minute it starts after are doubles, so fractional minutes such as
     * 2.5 survive parsing.
     */
    @SerializedName("price_for_waiting_time") private double priceForWaitingTime;
    @SerializedName("waiting_time_start_after_minute") private double waitingTimeStartAfterMinute;
    /**
     * Tax and the two user fees are separate doubles, and this class adds none of them to
     * anything.
     */
    @SerializedName("tax") private double tax;
    @SerializedName("user_miscellaneous_fee") private double userMiscellaneousFee;
    @SerializedName("user_tax_fee") private double userTaxFee;

    public double getBasePrice() { return basePrice; }
    public double getBasePriceDistance() { return basePriceDistance; }
    public double getBasePriceTime() { return basePriceTime; }
    public String getId() { return id; }
    public double getMinFare() { return minFare; }
    public double getPriceForTotalTime() { return priceForTotalTime; }
    public double getPricePerUnitDistance() { return pricePerUnitDistance; }
    public double getRichAreaSurgeMultiplier() { return richAreaSurgeMultiplier; }
    public List<SurgeTime> getSurgeHours() { return surgeHours; }
    public TypeDetails getTypeDetails() { return typeDetails; }
    public String getTypeid() { return typeid; }
    public String getTypename() { return typename; }
    public String getServiceTypeName() { return serviceTypeName; }
    public double getPriceForWaitingTime() { return priceForWaitingTime; }
    public double getWaitingTimeStartAfterMinute() { return waitingTimeStartAfterMinute; }
    public double getTax() { return tax; }
    public double getUserMiscellaneousFee() { return userMiscellaneousFee; }
    public double getUserTaxFee() { return userTaxFee; }
}
