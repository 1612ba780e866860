/*
 * Document list answer read by Gson. documents is null rather than an empty list when the key is
 * absent, and a missing error_code reads 0.
 */
package com.zalranix.driver.models.responsemodels;

import com.zalranix.driver.models.datamodels.*;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class DocumentResponse {
    @SerializedName("success") private boolean success;
    @SerializedName("error_code") private int errorCode;
    @SerializedName("documents") private List<Document> documents;

    public boolean isSuccess() { return success; }
    public int getErrorCode() { return errorCode; }
    public List<Document> getDocuments() { return documents; }
}
