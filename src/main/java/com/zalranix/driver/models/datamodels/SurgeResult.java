/*
 * Holds the surge state as an int flag and a double multiplier. Both have setters, so code can
 * fill them without JSON. A missing multiplier is 0.0, not 1.0.
 */
package com.zalranix.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

public class SurgeResult {
    @SerializedName("is_surge") private int isSurge;
    @SerializedName("surge_multiplier") private double surgeMultiplier;

    public int getIsSurge() { return isSurge; }
    public void setIsSurge(int isSurge) { this.isSurge = isSurge; }
    public double getSurgeMultiplier() { return surgeMultiplier; }
    public void setSurgeMultiplier(double surgeMultiplier) { this.surgeMultiplier = surgeMultiplier; }
}
