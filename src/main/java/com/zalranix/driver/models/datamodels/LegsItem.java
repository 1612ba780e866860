/*
 * Holds one leg of a directions route: its duration, its end point and its steps, each step
 * holding a polyline. Duration is the type from the metro.directions package, named in full.
 */
package com.zalranix.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class LegsItem {
    @SerializedName("duration") private com.zalranix.driver.models.metro.directions.Duration duration;
    @SerializedName("end_location") private EndLocation endLocation;
    @SerializedName("steps") private List<StepsItem> steps;

    public com.zalranix.driver.models.metro.directions.Duration getDuration() { return duration; }
    public EndLocation getEndLocation() { return endLocation; }
    public List<StepsItem> getSteps() { return steps; }
}
