/*
 * Wraps one private SharedPreferences file behind typed getters and setters, with a process-wide
 * cached instance obtained through getInstance or from. Every setter funnels through put, which
 * picks the SharedPreferences type from the value's runtime class and applies the edit
 * asynchronously. Getters read through small helpers that supply defaults for absent keys. Each
 * reader must match the type its writer stored, because SharedPreferences throws
 * ClassCastException when, for example, an int key is read with getLong.
 */
package app.utils2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored session and settings. It reads and writes the same SharedPreferences file and
 * keys as app.request.SessionStore, so a value saved by either is read back by the other. Several
 * names read one stored value: getToken, getSessionToken and getAccessToken are the login token
 * sent as "token" (session_token); getProviderId and getUserId are provider_id; getLanguage and
 * getLanguageCode are language; getCurrentMode and getTransportMode are the driver's mode.
 * Values taken from the settings response are written with put(key, value) under the keys below.
 */
public class AppPreferences {
    /**
     * Changing this name points every getter at a new, empty file, so all stored values would read
     * as their defaults.
     */
    public static final String FILE = "TaxiAnyTimeAnyWhereProvider";
    /**
     * Cached instance; it is replaced whenever a call passes a context whose application context
     * differs from the cached one.
     */
    private static AppPreferences instance;
    /**
     * Holds the application context rather than the caller's, so the static instance does not keep
     * an activity alive.
     */
    private final Context appContext;
    private final SharedPreferences prefs;

    private AppPreferences(Context context) {
        appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** One object per application context; from(ctx) returns the same one. */
    public static synchronized AppPreferences getInstance(Context context) {
        // Compares application contexts by identity. In one process every context yields the same
        // application object, so later calls return the cached instance. A null context throws
        // here.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    public static AppPreferences from(Context context) {
        return getInstance(context);
    }

    /** Writes a String, Boolean, Integer, Long or Float value; null removes the key. */
    public void put(String key, Object value) {
        // Uses one editor per call, so each setter writes a single key on its own. clearSession
        // instead batches its removals in one editor.
        SharedPreferences.Editor e = prefs.edit();
        // The boxed type decides the stored type: put(k, 5) stores an int and put(k, 5L) a long.
        // Any other type, Double included, is stored as its String form, so 2.5 becomes "2.5".
        if (value == null) e.remove(key);
        else if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) e.putInt(key, (Integer) value);
        else if (value instanceof Long) e.putLong(key, (Long) value);
        else if (value instanceof Float) e.putFloat(key, (Float) value);
        else e.putString(key, String.valueOf(value));
        // apply updates the in-memory map at once, so a getter called right after sees the value.
        // The disk write happens in the background and reports no failure.
        e.apply();
    }

    /**
     * Defaults for absent keys are null, 0, 0L and false. A key stored under another type throws
     * ClassCastException instead of returning the default.
     */
    private String str(String key) { return prefs.getString(key, null); }
    private int num(String key) { return prefs.getInt(key, 0); }
    private long time(String key) { return prefs.getLong(key, 0L); }
    private boolean flag(String key) { return prefs.getBoolean(key, false); }

    // Session (SessionStore's keys)
    public String getSessionToken() { return str("session_token"); }
    public String getToken() { return getSessionToken(); }
    public String getAccessToken() { return getSessionToken(); }
    public void setSessionToken(String token) { put("session_token", token); }
    public String getProviderId() { return str("provider_id"); }
    public String getUserId() { return getProviderId(); }
    /**
     * Falls back to "en" only when the key is absent, not when a stored value is blank.
     */
    public String getLanguage() { String l = str("language"); return l == null ? "en" : l; }
    public String getLanguageCode() { return getLanguage(); }
    public void setLanguage(String code) { put("language", code); }
    public void setLanguageCode(String code) { setLanguage(code); }
    public String getFirstName() { return str("first_name"); }
    public String getLastName() { return str("last_name"); }
    public String getPhone() { return str("phone"); }
    public String getCountryPhoneCode() { return str("country_code"); }
    public String getCityId() { return str("city_id"); }
    public void setCityId(String id) { put("city_id", id); }
    public String getProfilePic() { return str("profile_pic"); }
    public String getRating() { return str("rating"); }
    public void setProviderRate(String rate) { put("rating", rate); }
    /**
     * An unset theme reads as "auto"; setThemeMode(null) removes the key, so the default applies
     * again.
     */
    public String getThemeMode() { String t = str("saved_theme"); return t == null ? "auto" : t; }
    public void setThemeMode(String theme) { put("saved_theme", theme); }
    public Integer getTripScheduleVersion() {
        // Returns null rather than 0 when the key was never set, so callers can tell a missing
        // version from version 0.
        return prefs.contains("trip_schedule_version") ? prefs.getInt("trip_schedule_version", 0) : null;
    }

    /** The keys SessionStore.clearSession clears. */
    public void clearSession() {
        // All five removals share one editor and one apply, so they land together. Language,
        // theme, profile and settings keys are not cleared.
        prefs.edit().remove("access_token").remove("refresh_token").remove("token_expire_time")
                .remove("session_token").remove("provider_id").apply();
    }

    // Provider
    public String getEmail() { return str("email"); }
    /**
     * The contact number reads the same phone key as getPhone.
     */
    public String getContactNumber() { return getPhone(); }
    public String getAddress() { return str("address"); }
    public String getBio() { return str("bio"); }
    public String getZipCode() { return str("zipcode"); }
    public String getLoginBy() { return str("login_by"); }
    public boolean isSmsVerification() { return flag("is_sms_verification"); }
    public String getCountry() { return str("country"); }
    /**
     * Reads 0 when unset; getUserType shares this key.
     */
    public int getProviderType() { return num("provider_type"); }
    public void setProviderType(int type) { put("provider_type", type); }
    public int getUserType() { return getProviderType(); }
    public int getProviderStatus() { return num("provider_status"); }
    public int getIsActive() { return num("is_active"); }
    /**
     * setOnlineStatus and getAvailability read and write this same is_active key, so changing the
     * online status also changes getIsActive.
     */
    public void setIsActive(int active) { put("is_active", active); }
    public void setOnlineStatus(int active) { setIsActive(active); }
    public int getAvailability() { return getIsActive(); }
    public int getIsApproved() { return num("is_approved"); }
    public void setIsApproved(int approved) { put("is_approved", approved); }
    public int getIsPartnerApprovedByAdmin() { return num("is_partner_approved_by_admin"); }
    public void setIsPartnerApprovedByAdmin(int approved) { put("is_partner_approved_by_admin", approved); }
    public boolean isDocumentExpired() { return flag("is_document_expired"); }
    public void setIsDocumentExpired(boolean expired) { put("is_document_expired", expired); }
    /**
     * The document status is stored under is_document_uploaded as an int status.
     */
    public int getDocumentStatus() { return num("is_document_uploaded"); }
    public void setDocumentStatus(int status) { put("is_document_uploaded", status); }
    public int getReferralStatus() { return num("is_referral"); }
    public void setReferralStatus(int status) { put("is_referral", status); }
    public String getReferralCode() { return str("referral_code"); }
    public String getDeviceToken() { return str("device_token"); }
    public void setDeviceToken(String token) { put("device_token", token); }
    public String getFirebaseToken() { return str("firebase_token"); }
    public void setFirebaseToken(String token) { put("firebase_token", token); }
    public String getSocialUniqueId() { return str("social_unique_id"); }
    public void setIsCorporateRequest(boolean corporate) { put("is_corporate_request", corporate); }

    // Settings (written from the settings response)
    public String getAdminEmail() { return str("admin_email"); }
    public String getContactEmail() { return getAdminEmail(); }
    public String getAdminPhone() { return str("admin_phone"); }
    public String getCurrencyCode() { return str("currency_code"); }
    public String getCurrency() { return getCurrencyCode(); }
    public String getGoogleApiKey() { return str("google_api_key"); }
    public String getGoogleKey() { return getGoogleApiKey(); }
    public String getStripePublishableKey() { return str("stripe_publishable_key"); }
    /**
     * These three provider getters return "google" when the settings response never wrote a value.
     */
    public String getDirectionProvider() { String p = str("direction_provider"); return p == null ? "google" : p; }
    public String getGeocodeProvider() { String p = str("geocode_provider"); return p == null ? "google" : p; }
    public String getPlacesProvider() { String p = str("places_provider"); return p == null ? "google" : p; }
    public String getDistanceCalculationType() { return str("distance_calculation_type"); }
    public String getRouteSelection() { return str("route_selection"); }
    public String getChatPath() { return str("chat_path"); }
    public String getReferralLink() { return str("referral_link"); }
    public String getReferralMessageEn() { return str("referral_message_en"); }
    public String getReferralMessageAr() { return str("referral_message_ar"); }
    /**
     * Both phone-length limits read 0 when unset.
     */
    public int getMaxPhoneNumberLength() { return num("max_phone_number_length"); }
    public int getMinPhoneNumberLength() { return num("min_phone_number_length"); }
    /**
     * Must be written as a Long, because a value put as an Integer would make getLong throw. An
     * unset, zero or negative value gives 5: a stored 0 returns 5, while a stored 12 stays 12.
     */
    public long getLocationIntervalSeconds() { long s = time("location_interval_seconds"); return s > 0 ? s : 5L; }
    public boolean isReferralRequired() { return flag("is_referral_required"); }
    public boolean isSocialLoginEnabled() { return flag("is_social_login"); }
    public boolean isShowEarnings() { return flag("is_show_earnings"); }
    public boolean isCallMaskingEnabled() { return flag("is_call_masking"); }
    public boolean isCreateTripAllowed() { return flag("is_create_trip"); }
    public boolean isDistanceEstimateEnabled() { return flag("is_distance_estimate"); }
    public boolean isDrawPathEnabled() { return flag("is_draw_path"); }
    public boolean isMapLayerEnabled() { return flag("is_map_layer"); }
    public boolean isHeatMapOn() { return flag("is_heat_map_on"); }
    public boolean isWaitingEnabled() { return flag("is_waiting_enabled"); }

    // Driver's switches (settings screen)
    public boolean isHeatMap() { return flag("heat_map"); }
    public void setHeatMap(boolean on) { put("heat_map", on); }
    public boolean isTraffic() { return flag("traffic"); }
    public boolean isTrafficEnabled() { return isTraffic(); }
    public void setTraffic(boolean on) { put("traffic", on); }
    public boolean isPickUpSound() { return flag("pick_up_sound"); }
    public void setPickUpSound(boolean on) { put("pick_up_sound", on); }
    public boolean isRequestSound() { return flag("request_sound"); }
    public void setRequestSound(boolean on) { put("request_sound", on); }
    public boolean isPushNotificationSound() { return flag("push_notification_sound"); }
    public void setPushNotificationSound(boolean on) { put("push_notification_sound", on); }
    /**
     * These are sound and notification aliases. isNotificationEnabled follows
     * push_notification_sound, while isSoundOn and isSoundEnabled follow request_sound.
     */
    public boolean isNotificationEnabled() { return isPushNotificationSound(); }
    public boolean isSoundOn() { return isRequestSound(); }
    public boolean isSoundEnabled() { return isRequestSound(); }
    public boolean isVoiceCommands() { return flag("voice_commands"); }
    public void setVoiceCommands(boolean on) { put("voice_commands", on); }
    public boolean isCameraMoveEnabled() { return flag("camera_move"); }
    public void setCameraMoveEnabled(boolean on) { put("camera_move", on); }
    public void setCameraFollow(boolean on) { put("camera_follow", on); }
    public boolean isBackgroundRestrictionShown() { return flag("background_restriction_shown"); }
    public void setBackgroundRestrictionShown(boolean shown) { put("background_restriction_shown", shown); }

    // Mode and trip state
    public String getCurrentMode() { return str("current_mode"); }
    /**
     * getMode and setMode below use a separate int key, so the string mode and the int mode are
     * stored independently.
     */
    public void setCurrentMode(String mode) { put("current_mode", mode); }
    public String getTransportMode() { return getCurrentMode(); }
    /**
     * Calling equals on the literal handles an unset mode: null gives false, so isTripRequest is
     * true until a mode is saved.
     */
    public boolean isParcelMode() { return "parcel".equals(getCurrentMode()); }
    public boolean isParcel() { return isParcelMode(); }
    public boolean isParceleemMode() { return isParcelMode(); }
    public boolean isParcelRequest() { return isParcelMode(); }
    public boolean isTripRequest() { return !isParcelMode(); }
    public int getMode() { return num("mode"); }
    public void setMode(int mode) { put("mode", mode); }
    public void setPreviousMode(int mode) { put("previous_mode", mode); }
    public void setTripMode(int mode) { put("trip_mode", mode); }
    public String getTripId() { return str("trip_id"); }
    public void setTripId(String id) { put("trip_id", id); }
    public String getOrderId() { return str("order_id"); }
    public void setOrderId(String id) { put("order_id", id); }
    public String getParceleemTripId() { return getOrderId(); }
    public String getParcelCurrentActiveTrip() { return str("parcel_current_active_trip"); }
    public void setParcelCurrentActiveTrip(String id) { put("parcel_current_active_trip", id); }
    /** An accepted trip (the trip screen sets it) or a running one; the map screen clears both. */
    public boolean hasTrip() { return flag("is_in_trip") || flag("is_trip_accepted"); }
    /**
     * setTripRunning and setIsInTrip both write is_in_trip. Clearing that key alone leaves hasTrip
     * true while is_trip_accepted is still set.
     */
    public boolean isOnTrip() { return hasTrip(); }
    public void setIsInTrip(boolean inTrip) { put("is_in_trip", inTrip); }
    public void setTripRunning(boolean running) { setIsInTrip(running); }
    public void setIsTripAccepted(boolean accepted) { put("is_trip_accepted", accepted); }
    public void setIsTripScreenVisible(boolean visible) { put("is_trip_screen_visible", visible); }
    public void setTripScreenVisible(boolean visible) { setIsTripScreenVisible(visible); }
    public void setMainScreenVisible(boolean visible) { put("is_main_screen_visible", visible); }
    public void setInBackground(boolean background) { put("is_in_background", background); }
    public boolean isStartedFromNotification() { return flag("started_from_notification"); }
    public void setStartedFromNotification(boolean started) { put("started_from_notification", started); }
    /**
     * The long parameter is boxed as a Long, so these timestamps are stored as longs and must be
     * read with getLong.
     */
    public void setTripStartTime(long time) { put("trip_start_time", time); }
    public void setTripTimestamp(long time) { put("trip_timestamp", time); }
    public void setStatusTimestamp(long time) { put("status_timestamp", time); }
    /**
     * Stores the wall-clock time of the call in milliseconds; onNearPickup does the same under its
     * own key.
     */
    public void markRequestTimerTick() { put("request_timer_tick", System.currentTimeMillis()); }
    public void onNearPickup() { put("near_pickup_time", System.currentTimeMillis()); }
    /**
     * Returns 0 when waiting was never started; getWaitingStartTime returns the same value.
     */
    public long getWaitingSince() { return time("waiting_start_time"); }
    public long getWaitingStartTime() { return getWaitingSince(); }
    public void setWaitingSince(long time) { put("waiting_start_time", time); }
    public int getLocationUniqueId() { return num("location_unique_id"); }
    /**
     * This check is needed because getLocationUniqueId returns 0 both for a stored 0 and for an
     * absent key.
     */
    public boolean hasLocationUniqueId() { return prefs.contains("location_unique_id"); }
    public void setLocationUniqueId(int id) { put("location_unique_id", id); }

    // Metro and shift
    public boolean isMetroActive() { return flag("metro_route_active"); }
    public boolean isMetroRouteActive() { return isMetroActive(); }
    /**
     * Both metro setters and both metro getters use the single metro_route_active key.
     */
    public void setMetroRouteActive(boolean active) { put("metro_route_active", active); }
    public void setIsMetroActive(boolean active) { setMetroRouteActive(active); }
    public boolean isRouteCycleOn() { return flag("route_cycle_on"); }
    public void setIsRouteCycleOn(boolean on) { put("route_cycle_on", on); }
    public boolean hasPendingTrip() { return flag("has_pending_trip"); }
    public void setIsShowSwipe(boolean show) { put("show_swipe", show); }
    /** Minutes between two rider pings; 0 when unset (the metro screen then uses one minute). */
    public int getPingIntervalMinutes() { return num("ping_interval_minutes"); }
    public boolean isMetroTripOpen() { return flag("metro_trip_open"); }
    public void setMetroTripOpen(boolean open) { put("metro_trip_open", open); }
    public void setMetroStationName(String name) { put("metro_station_name", name); }
    public void setPassedStationId(String id) { put("passed_station_id", id); }
    /**
     * Reads the key that setPassedStationId writes.
     */
    public String getStationId() { return str("passed_station_id"); }
    public boolean isRouteEnded() { return flag("route_ended"); }
    public void setRouteEnded(boolean ended) { put("route_ended", ended); }
    public String getRouteStartTime() { return str("route_start_time"); }
    /**
     * The route id is kept under driver_routing_plan_id; setRouteId writes the same key.
     */
    public String getRouteId() { return str("driver_routing_plan_id"); }
    public void setRouteId(String id) { put("driver_routing_plan_id", id); }
    public String getSavedRouteId() { return str("saved_route_id"); }
    public void setSavedRouteId(String id) { put("saved_route_id", id); }
    public boolean getRouteCreated() { return flag("route_created"); }
    public void setRouteCreated(boolean created) { put("route_created", created); }
    public boolean isShiftActive() { return flag("shift_active"); }
    public String getShiftTripId() { return str("shift_trip_id"); }
    public String getShiftRouteId() { return str("shift_route_id"); }
    public void setChatPath(String path) { put("chat_path", path); }
    /**
     * The server key and the API key are the same stored google_api_key value.
     */
    public String getGoogleServerKey() { return getGoogleApiKey(); }
    /** Which Fribe route counts as shortest: "1" distance, "2" duration. */
    public String getFribeShortestWeight() { return str("fribe_shortest_weight"); }
}
