/*
 * Gson reads flags for new, updated and cancelled trips, time and distance values as doubles, and
 * the driver status as a raw int. DriverStatus.fromInt turns that int into an enum constant: 2
 * gives IN_TRIP, and 7 gives UNKNOWN.
 */
package com.zalranix.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

/** A trip update pushed on the socket. */
public class TripDetailOnSocket {
    /**
     * A missing key leaves 0 here, and fromInt reads 0 as WAITING, not UNKNOWN.
     */
    @SerializedName("driver_status") private int driverStatus;
    @SerializedName("is_trip_updated") private boolean isTripUpdated;
    @SerializedName("is_new_trip") private boolean isNewTrip;
    @SerializedName("is_cancel_trip") private boolean isCancelTrip;
    /**
     * time and distance are kept apart from totalTime and totalDistance, all as doubles, and this
     * class links none of them.
     */
    @SerializedName("time") private double time;
    @SerializedName("distance") private double distance;
    @SerializedName("total_time") private double totalTime;
    @SerializedName("total_distance") private double totalDistance;

    public int getDriverStatus() { return driverStatus; }
    public boolean isTripUpdated() { return isTripUpdated; }
    public boolean isNewTrip() { return isNewTrip; }
    public boolean isCancelTrip() { return isCancelTrip; }
    public double getTime() { return time; }
    public double getDistance() { return distance; }
    public double getTotalTime() { return totalTime; }
    public double getTotalDistance() { return totalDistance; }

    /** The driver's state the update carries; an unknown number is UNKNOWN. */
    public enum DriverStatus {
        UNKNOWN(-1), WAITING(0), ACCEPTED(1), IN_TRIP(2), COMPLETED(3);

        private final int value;

        DriverStatus(int value) { this.value = value; }

        /**
         * Scans the five constants in declaration order. -1 returns UNKNOWN by matching it, and
         * any other unlisted int returns UNKNOWN through the fallback.
         */
        public static DriverStatus fromInt(int value) {
            for (DriverStatus status : values()) {
                if (status.value == value) {
                    return status;
                }
            }
            return UNKNOWN;
        }
    }
}
