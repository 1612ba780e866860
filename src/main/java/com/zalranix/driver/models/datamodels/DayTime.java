/*
 * Holds one surge window. The start and end times are strings from JSON, so comparing them with a
 * clock needs parsing, and the multiplier is a double.
 */
package com.zalranix.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

public class DayTime {
    @SerializedName("end_time") private String endTime;
    @SerializedName("multiplier") private double multiplier;
    @SerializedName("start_time") private String startTime;

    public String getEndTime() { return endTime; }
    public double getMultiplier() { return multiplier; }
    public String getStartTime() { return startTime; }
}
