package com.zalranix.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class LegsItem {
    @SerializedName("duration") private Object duration;
    @SerializedName("steps") private List<StepsItem> steps;

    public Object getDuration() { return duration; }
    public List<StepsItem> getSteps() { return steps; }
}
