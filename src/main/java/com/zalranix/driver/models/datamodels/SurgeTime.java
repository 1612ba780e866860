/*
 * Holds the surge settings for one day number: a flag and its time windows. The day is an int
 * whose range this class does not check.
 */
package com.zalranix.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class SurgeTime {
    @SerializedName("day") private int day;
    @SerializedName("day_time") private List<DayTime> dayTime;
    @SerializedName("is_surge") private boolean surge;

    public int getDay() { return day; }
    public List<DayTime> getDayTime() { return dayTime; }
    public boolean isSurge() { return surge; }
}
