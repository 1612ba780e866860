/*
 * Gson reads a vehicle-list reply into this class. It holds the success flag and the rows under
 * vehicle_list.
 */
package com.zalranix.driver.models.responsemodels;

import com.zalranix.driver.models.datamodels.*;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class VehiclesResponse {
    @SerializedName("success") private boolean success;
    /**
     * This is null, not an empty list, when the reply has no vehicle_list key.
     */
    @SerializedName("vehicle_list") private List<VehicleDetail> vehicleList;

    public boolean isSuccess() { return success; }
    public List<VehicleDetail> getVehicleList() { return vehicleList; }
}
