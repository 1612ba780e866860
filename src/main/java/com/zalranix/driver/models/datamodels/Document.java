/*
 * Holds a driver document as Gson reads it. Setters exist only for the picture, expiry date,
 * upload flag and unique code, so callers can change those fields of a parsed object in place
 * while the id, name, option and the other flags stay as parsed.
 */
package com.zalranix.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

public class Document {
    @SerializedName("document_picture") private String documentPicture;
    /**
     * The error code is an int, and a missing key leaves 0.
     */
    @SerializedName("error_code") private int errorCode;
    @SerializedName("expired_date") private String expiredDate;
    @SerializedName("_id") private String id;
    /**
     * The two upload flags are separate ints from separate keys, and this class does not keep them
     * in step, so setIsUploaded changes only isUploaded.
     */
    @SerializedName("is_document_uploaded") private int isDocumentUploaded;
    @SerializedName("is_uploaded") private int isUploaded;
    @SerializedName("name") private String name;
    /**
     * The option is an int whose value is taken as given, and it is 0 when absent.
     */
    @SerializedName("option") private int option;
    /**
     * This field keeps the "is" prefix, so its getter is named isIsExpiredDate. The same applies
     * to isUniqueCode below.
     */
    @SerializedName("is_expired_date") private boolean isExpiredDate;
    @SerializedName("unique_code") private String uniqueCode;
    @SerializedName("is_unique_code") private boolean isUniqueCode;
    /**
     * The success flag stays false unless the JSON sets it.
     */
    @SerializedName("success") private boolean success;

    public String getDocumentPicture() { return documentPicture; }
    public void setDocumentPicture(String documentPicture) { this.documentPicture = documentPicture; }
    public int getErrorCode() { return errorCode; }
    public String getExpiredDate() { return expiredDate; }
    public void setExpiredDate(String expiredDate) { this.expiredDate = expiredDate; }
    public String getId() { return id; }
    public int getIsDocumentUploaded() { return isDocumentUploaded; }
    public int getIsUploaded() { return isUploaded; }
    public void setIsUploaded(int isUploaded) { this.isUploaded = isUploaded; }
    public String getName() { return name; }
    public int getOption() { return option; }
    public boolean isIsExpiredDate() { return isExpiredDate; }
    public String getUniqueCode() { return uniqueCode; }
    public void setUniqueCode(String uniqueCode) { this.uniqueCode = uniqueCode; }
    public boolean isIsUniqueCode() { return isUniqueCode; }
    public boolean isSuccess() { return success; }
}
