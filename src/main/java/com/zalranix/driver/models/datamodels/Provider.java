/*
 * Holds the driver's account as Gson reads it: identity and contact data, login and referral data,
 * approval and activity flags, rating, wallet, vehicles and languages. There are only getters, so
 * a parsed Provider never changes. Most status flags are ints, while is_documents_expired is a
 * boolean, so callers compare the first kind with numbers and test the second directly.
 */
package com.zalranix.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class Provider {
    @SerializedName("_id") private String id;
    @SerializedName("first_name") private String firstName;
    @SerializedName("last_name") private String lastName;
    @SerializedName("email") private String email;
    @SerializedName("phone") private String phone;
    @SerializedName("country_phone_code") private String countryPhoneCode;
    @SerializedName("picture") private String picture;
    /**
     * The token is held as a plain string with the rest of the profile, and it is null if the
     * answer omits it.
     */
    @SerializedName("token") private String token;
    @SerializedName("city_id") private String cityId;
    @SerializedName("country") private String country;
    @SerializedName("social_unique_id") private String socialUniqueId;
    @SerializedName("login_by") private String loginBy;
    @SerializedName("referral_code") private String referralCode;
    @SerializedName("admintypeid") private String admintypeid;
    @SerializedName("current_mode") private String currentMode;
    /**
     * These five flags are ints, so a missing key reads as 0, the same as an explicit 0.
     */
    @SerializedName("is_active") private int isActive;
    @SerializedName("is_approved") private int isApproved;
    @SerializedName("is_partner_approved_by_admin") private int isPartnerApprovedByAdmin;
    @SerializedName("is_document_uploaded") private int isDocumentUploaded;
    @SerializedName("is_referral") private int isReferral;
    /**
     * The languages list holds strings. It is null when the key is absent, so iterating over it
     * needs a null check.
     */
    @SerializedName("languages") private List<String> languages;
    @SerializedName("parcel_current_active_trip") private String parcelCurrentActiveTrip;
    /**
     * The provider type is an int, and 0 when absent.
     */
    @SerializedName("provider_type") private int providerType;
    /**
     * The rating is a double, so fractional values such as 4.5 are kept.
     */
    @SerializedName("rate") private double rate;
    @SerializedName("service_type") private String serviceType;
    /**
     * The vehicle details list is null when the key is absent. Code must check for that and for an
     * empty list before reading element 0.
     */
    @SerializedName("vehicle_detail") private List<VehicleDetail> vehicleDetail;
    /**
     * The wallet balance is a double with no currency of its own; walletCurrencyCode names the
     * currency separately.
     */
    @SerializedName("wallet") private double wallet;
    @SerializedName("wallet_currency_code") private String walletCurrencyCode;
    @SerializedName("is_documents_expired") private boolean isDocumentsExpired;

    public String getId() { return id; }
    public String getFirstName() { return firstName; }
    public String getLastName() { return lastName; }
    public String getEmail() { return email; }
    public String getPhone() { return phone; }
    public String getCountryPhoneCode() { return countryPhoneCode; }
    public String getPicture() { return picture; }
    public String getToken() { return token; }
    public String getCityId() { return cityId; }
    public String getCountry() { return country; }
    public String getSocialUniqueId() { return socialUniqueId; }
    public String getLoginBy() { return loginBy; }
    public String getReferralCode() { return referralCode; }
    public String getAdmintypeid() { return admintypeid; }
    public String getCurrentMode() { return currentMode; }
    public int getIsActive() { return isActive; }
    public int getIsApproved() { return isApproved; }
    public int getIsPartnerApprovedByAdmin() { return isPartnerApprovedByAdmin; }
    public int getIsDocumentUploaded() { return isDocumentUploaded; }
    public int getIsReferral() { return isReferral; }
    public List<String> getLanguages() { return languages; }
    public String getParcelCurrentActiveTrip() { return parcelCurrentActiveTrip; }
    public int getProviderType() { return providerType; }
    public double getRate() { return rate; }
    public String getServiceType() { return serviceType; }
    public List<VehicleDetail> getVehicleDetail() { return vehicleDetail; }
    public double getWallet() { return wallet; }
    public String getWalletCurrencyCode() { return walletCurrencyCode; }
    /**
     * The getter is named isIsDocumentsExpired because the field keeps the "is" prefix.
     */
    public boolean isIsDocumentsExpired() { return isDocumentsExpired; }
}
