/*
 * Directions answer read by Gson: a status string and the routes as RoutesItem objects. routes
 * stays null if its key is absent.
 */
package com.zalranix.driver.models.responsemodels;

import com.zalranix.driver.models.datamodels.*;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class GoogleDirectionResponse {
    @SerializedName("status") private String status;
    @SerializedName("routes") private List<RoutesItem> routes;

    public String getStatus() { return status; }
    public List<RoutesItem> getRoutes() { return routes; }
}
