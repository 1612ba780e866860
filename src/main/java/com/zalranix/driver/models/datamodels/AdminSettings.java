/*
 * Gson fills this holder from the settings JSON, matching each field to the key in its
 * SerializedName. A key the answer lacks leaves its field at Java's default: null for strings,
 * lists and the boxed Integer, 0 for numbers, false for flags. Only the version code, the
 * force-update flag and the country list have getters here.
 */
package com.zalranix.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The admin settings of the settings answer. apiManager.saveSettings stores every value under its
 * JSON name, the key AppPreferences reads it by.
 */
public class AdminSettings {
    /**
     * The latest supported version code arrives as a String, so comparing it with an int version
     * code needs parsing first.
     */
    @SerializedName("android_provider_app_latest_supported_version_code") private String androidProviderAppLatestSupportedVersionCode;
    /**
     * If the key is missing this stays false, which reads as no forced update.
     */
    @SerializedName("is_android_provider_app_force_update") private boolean isAndroidProviderAppForceUpdate;
    @SerializedName("admin_email") private String adminEmail;
    @SerializedName("admin_phone") private String adminPhone;
    @SerializedName("currency_code") private String currencyCode;
    @SerializedName("google_api_key") private String googleApiKey;
    @SerializedName("stripe_publishable_key") private String stripePublishableKey;
    @SerializedName("direction_provider") private String directionProvider;
    @SerializedName("geocode_provider") private String geocodeProvider;
    @SerializedName("places_provider") private String placesProvider;
    @SerializedName("distance_calculation_type") private String distanceCalculationType;
    @SerializedName("route_selection") private String routeSelection;
    @SerializedName("referral_link") private String referralLink;
    @SerializedName("referral_message_en") private String referralMessageEn;
    @SerializedName("referral_message_ar") private String referralMessageAr;
    /**
     * Both length limits are ints, so a missing key gives 0 for min and max alike.
     */
    @SerializedName("max_phone_number_length") private int maxPhoneNumberLength;
    @SerializedName("min_phone_number_length") private int minPhoneNumberLength;
    @SerializedName("location_interval_seconds") private long locationIntervalSeconds;
    @SerializedName("is_referral_required") private boolean isReferralRequired;
    @SerializedName("is_social_login") private boolean isSocialLogin;
    @SerializedName("is_show_earnings") private boolean isShowEarnings;
    @SerializedName("is_call_masking") private boolean isCallMasking;
    @SerializedName("is_create_trip") private boolean isCreateTrip;
    @SerializedName("is_distance_estimate") private boolean isDistanceEstimate;
    @SerializedName("is_draw_path") private boolean isDrawPath;
    @SerializedName("is_map_layer") private boolean isMapLayer;
    @SerializedName("is_waiting_enabled") private boolean isWaitingEnabled;
    @SerializedName("is_sms_verification") private boolean isSmsVerification;
    /**
     * This is a boxed Integer, unlike the primitives around it, so a missing key leaves null and
     * unboxing it without a check throws NullPointerException.
     */
    @SerializedName("trip_schedule_version") private Integer tripScheduleVersion;
    @SerializedName("country_list") private List<CountryList> countryList;

    public String getAndroidProviderAppLatestSupportedVersionCode() { return androidProviderAppLatestSupportedVersionCode; }
    public boolean isAndroidProviderAppForceUpdate() { return isAndroidProviderAppForceUpdate; }
    /**
     * Returns the parsed list itself, or null when the JSON had no country_list.
     */
    public List<CountryList> getCountryList() { return countryList; }
}
