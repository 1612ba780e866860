/*
 * Answer with a single Document under the "document" key, which Gson reads into a field and getter
 * named in the plural, documents and getDocuments.
 */
package com.zalranix.driver.models.responsemodels;

import com.zalranix.driver.models.datamodels.*;
import com.google.gson.annotations.SerializedName;

public class VehicleDocumentResponse {
    @SerializedName("success") private boolean success;
    @SerializedName("error_code") private int errorCode;
    @SerializedName("document") private Document documents;

    public boolean isSuccess() { return success; }
    public int getErrorCode() { return errorCode; }
    public Document getDocuments() { return documents; }
}
