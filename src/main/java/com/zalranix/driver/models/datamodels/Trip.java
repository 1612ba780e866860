/*
 * Holds a trip as the server sends it, filled by Gson: ids, addresses and coordinates, prices and
 * totals, status flags, schedule times and the rider's name. One group of flags are ints and
 * another are booleans, and the getter names follow those types. There are no setters, so a parsed
 * Trip stays as parsed and a later state needs a new parse.
 */
package com.zalranix.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class Trip {
    /**
     * The server id is a String, while uniqueId is an int from a separate key.
     */
    @SerializedName("_id") private String id;
    @SerializedName("unique_id") private int uniqueId;
    @SerializedName("invoice_number") private String invoiceNumber;
    @SerializedName("car_rental_id") private String carRentalId;
    @SerializedName("source_address") private String sourceAddress;
    @SerializedName("destination_address") private String destinationAddress;
    /**
     * Coordinates come as JSON number arrays read into List<Double>. Nothing here fixes their
     * length, so reading by index needs a size check, and a missing key leaves null.
     */
    @SerializedName("sourceLocation") private List<Double> sourceLocation;
    @SerializedName("destinationLocation") private List<Double> destinationLocation;
    /**
     * fixedPrice is a double that this class never checks against isFixedFare. Callers read the
     * two separately.
     */
    @SerializedName("fixed_price") private double fixedPrice;
    /**
     * These status flags are ints, and a missing key gives 0, the same as an explicit 0.
     */
    @SerializedName("is_cancellation_fee") private int isCancellationFee;
    @SerializedName("is_min_fare_used") private int isMinFareUsed;
    @SerializedName("is_provider_accepted") private int isProviderAccepted;
    @SerializedName("is_provider_status") private int isProviderStatus;
    @SerializedName("is_trip_cancelled") private int isTripCancelled;
    @SerializedName("is_trip_completed") private int isTripCompleted;
    @SerializedName("is_trip_end") private int isTripEnd;
    @SerializedName("is_user_rated") private int isUserRated;
    /**
     * The payment mode is an int taken as given, and 0 when absent.
     */
    @SerializedName("payment_mode") private int paymentMode;
    @SerializedName("provider_service_fees") private double providerServiceFees;
    /**
     * Schedule and creation times are kept as the strings sent, with the timezone as a separate
     * string. This class converts none of them.
     */
    @SerializedName("schedule_start_time") private String scheduleStartTime;
    @SerializedName("server_start_time_for_schedule") private String serverStartTimeForSchedule;
    @SerializedName("timezone") private String timezone;
    /**
     * total and total_distance are doubles, but total_time is an int. Gson therefore rejects a
     * fractional total_time such as 12.5 with an exception, while a fractional total parses.
     */
    @SerializedName("total") private double total;
    @SerializedName("total_distance") private double totalDistance;
    @SerializedName("total_time") private int totalTime;
    @SerializedName("trip_type") private int tripType;
    /**
     * The unit is an int passed through unchanged.
     */
    @SerializedName("unit") private int unit;
    @SerializedName("user_create_time") private String userCreateTime;
    @SerializedName("user_first_name") private String userFirstName;
    @SerializedName("user_last_name") private String userLastName;
    /**
     * These four boolean fields drop the "is" prefix that the JSON keys carry, so their getters
     * read isFavouriteProvider, isFixedFare and so on.
     */
    @SerializedName("is_favourite_provider") private boolean favouriteProvider;
    @SerializedName("is_fixed_fare") private boolean fixedFare;
    @SerializedName("is_schedule_trip") private boolean scheduleTrip;
    @SerializedName("is_toll") private boolean toll;

    public String getId() { return id; }
    public int getUniqueId() { return uniqueId; }
    public String getInvoiceNumber() { return invoiceNumber; }
    public String getCarRentalId() { return carRentalId; }
    public String getSourceAddress() { return sourceAddress; }
    public String getDestinationAddress() { return destinationAddress; }
    public List<Double> getSourceLocation() { return sourceLocation; }
    public List<Double> getDestinationLocation() { return destinationLocation; }
    public double getFixedPrice() { return fixedPrice; }
    public int getIsCancellationFee() { return isCancellationFee; }
    public int getIsMinFareUsed() { return isMinFareUsed; }
    public int getIsProviderAccepted() { return isProviderAccepted; }
    public int getIsProviderStatus() { return isProviderStatus; }
    public int getIsTripCancelled() { return isTripCancelled; }
    public int getIsTripCompleted() { return isTripCompleted; }
    public int getIsTripEnd() { return isTripEnd; }
    public int getIsUserRated() { return isUserRated; }
    public int getPaymentMode() { return paymentMode; }
    public double getProviderServiceFees() { return providerServiceFees; }
    public String getScheduleStartTime() { return scheduleStartTime; }
    public String getServerStartTimeForSchedule() { return serverStartTimeForSchedule; }
    public String getTimezone() { return timezone; }
    public double getTotal() { return total; }
    public double getTotalDistance() { return totalDistance; }
    public int getTotalTime() { return totalTime; }
    public int getTripType() { return tripType; }
    public int getUnit() { return unit; }
    public String getUserCreateTime() { return userCreateTime; }
    public String getUserFirstName() { return userFirstName; }
    public String getUserLastName() { return userLastName; }
    public boolean isFavouriteProvider() { return favouriteProvider; }
    public boolean isFixedFare() { return fixedFare; }
    public boolean isScheduleTrip() { return scheduleTrip; }
    public boolean isToll() { return toll; }
}
