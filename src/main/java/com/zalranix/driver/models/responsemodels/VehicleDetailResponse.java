/*
 * Answer with one VehicleDetail under "vehicle_detail" and a Document list under "document_list",
 * read by Gson. Either is null when its key is missing.
 */
package com.zalranix.driver.models.responsemodels;

import com.zalranix.driver.models.datamodels.*;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class VehicleDetailResponse {
    @SerializedName("success") private boolean success;
    @SerializedName("vehicle_detail") private VehicleDetail vehicleDetail;
    @SerializedName("document_list") private List<Document> documentList;

    public boolean isSuccess() { return success; }
    public VehicleDetail getVehicleDetail() { return vehicleDetail; }
    public List<Document> getDocumentList() { return documentList; }
}
