package com.zalranix.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

public class StepsItem {
    @SerializedName("polyline") private Object polyline;

    public Object getPolyline() { return polyline; }
}
