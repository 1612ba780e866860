/*
 * Gson reads a reply into this class and keeps only the success flag. Any other keys in the JSON
 * are ignored.
 */
package com.zalranix.driver.models.responsemodels;

import com.zalranix.driver.models.datamodels.*;
import com.google.gson.annotations.SerializedName;

public class WaitingTimeResponse {
    @SerializedName("success") private boolean success;

    public boolean isSuccess() { return success; }
}
