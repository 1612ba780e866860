/*
 * One vehicle with its type, prices and document flags, read by Gson from snake_case keys.
 * VehicleDetailResponse carries one under "vehicle_detail". Every field is read-only except
 * isSelected, which setIsSelected can change after parsing.
 */
package com.zalranix.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class VehicleDetail {
    @SerializedName("_id") private String id;
    @SerializedName("name") private String name;
    @SerializedName("model") private String model;
    @SerializedName("color") private String color;
    @SerializedName("plate_no") private String plateNo;
    @SerializedName("passing_year") private String passingYear;
    /**
     * service_type is a String here, while TypeDetails reads a key of the same name as an int.
     * Gson's String reader takes a bare JSON number as its text, so 3 arrives as "3".
     */
    @SerializedName("service_type") private String serviceType;
    @SerializedName("typename") private String typename;
    @SerializedName("type_image_url") private String typeImageUrl;
    /**
     * accessibility is null, not an empty list, when the key is absent.
     */
    @SerializedName("accessibility") private List<String> accessibility;
    @SerializedName("base_price") private double basePrice;
    @SerializedName("base_price_distance") private double basePriceDistance;
    @SerializedName("in_trip_waiting_price") private double inTripWaitingPrice;
    @SerializedName("price_per_unit_distance") private double pricePerUnitDistance;
    @SerializedName("unit") private int unit;
    @SerializedName("is_document_uploaded") private boolean isDocumentUploaded;
    @SerializedName("is_documents_expired") private boolean isDocumentsExpired;
    @SerializedName("is_selected") private boolean isSelected;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getModel() { return model; }
    public String getColor() { return color; }
    public String getPlateNo() { return plateNo; }
    public String getPassingYear() { return passingYear; }
    public String getServiceType() { return serviceType; }
    public String getTypename() { return typename; }
    public String getTypeImageUrl() { return typeImageUrl; }
    public List<String> getAccessibility() { return accessibility; }
    public double getBasePrice() { return basePrice; }
    public double getBasePriceDistance() { return basePriceDistance; }
    public double getInTripWaitingPrice() { return inTripWaitingPrice; }
    public double getPricePerUnitDistance() { return pricePerUnitDistance; }
    public int getUnit() { return unit; }
    /**
     * The three boolean getters use different prefixes (getIsDocumentUploaded,
     * isIsDocumentsExpired, isIsSelected), and callers must use these exact names.
     */
    public boolean getIsDocumentUploaded() { return isDocumentUploaded; }
    public boolean isIsDocumentsExpired() { return isDocumentsExpired; }
    public boolean isIsSelected() { return isSelected; }
    /**
     * The only setter in the class; it changes isSelected on this object alone, and Gson writes
     * the value back under "is_selected" when it serializes the object.
     */
    public void setIsSelected(boolean isSelected) { this.isSelected = isSelected; }
}
